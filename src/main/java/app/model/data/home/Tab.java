package app.model.data.home;

/**
 * One home-page tab of ContentParser.parseContent: id (a), name (b).
 */
public class Tab {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
