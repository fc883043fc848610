package app.model3;

/**
 * One cell of a home-feed "like" section (type 5): "a" text (shown and searched), "b" image url
 * (see EntryParser.parseItemList).
 */
public class CommentItem {
    private String text;
    private String imageUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
