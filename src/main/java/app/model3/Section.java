package app.model3;

/**
 * One topic cell of a home-feed topic section (type 6): "a" topic id, "b" type, "c" title,
 * "d" image url (see EntryParser.parseVoteList).
 */
public class Section {
    private int topicId;
    private int type;
    private String title;
    private String imageUrl;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
