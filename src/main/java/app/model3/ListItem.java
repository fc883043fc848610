/*
 * Holds the text, image Uri and selection state shown for one list row, plus its position; it has
 * no logic beyond getters and setters.
 */
package app.model3;

import android.net.Uri;

public class ListItem {
    private String title;
    private String author;
    private String date;
    /**
     * Starts false, so a new item reads as not selected until setSelected(true) is called.
     */
    private boolean selected;
    private Uri imageUri;
    private String content;
    private String tag;
    /**
     * Public, so it can be written directly as well as through setPosition; both change the same
     * field that getPosition returns.
     */
    public int position;

    public Uri getImageUri() {
        return imageUri;
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
