/*
 * Positioned item adding one text string, which is null until setText runs.
 */
package app.model.data.text;

import app.model.data.PositionedItem;

public class AlbumHolder extends PositionedItem {
	
	private String text;

	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
}
