/*
 * Holds the title, link and image link to share as three strings that stay null until set; there
 * is no other logic.
 */
package app.model3;

public class ShareInfo {
    private String title;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
