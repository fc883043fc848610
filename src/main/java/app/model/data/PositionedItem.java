/*
 * Serializable base that gives subclasses such as BannerData a position, 0 by default, and a
 * title, null by default; each subclass adds its own payload.
 */
package app.model.data;

import java.io.Serializable;

public class PositionedItem implements Serializable {
    private int position;
    private String title;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
