package app.model3;

/**
 * One gold product of GetGoldOrder: code (a, goods id), name (b), url (c), rank (d, price in
 * cents), score (e, gold credited), total (f, kind: 1 offer, 2 first-buy only).
 */
public class ChannelStats {
    private int code;
    private String name;
    private String url;
    private int rank;
    private int score;
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
