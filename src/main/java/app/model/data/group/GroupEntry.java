package app.model.data.group;

/**
 * One hot search word of GetHotSearch (SimpleListParser): title (a).
 */
public class GroupEntry {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
