/*
 * Positioned item carrying an untyped list of objects, so readers must cast each element to the
 * type they expect.
 */
package app.model.data.channel;

import app.model.data.PositionedItem;

import java.util.List;

public class BannerData extends PositionedItem {
	
	private List<Object> objects;

	public void setObjects(List<Object> objects) {
		this.objects = objects;
	}
	
	public List<Object> getObjects() {
		return objects;
	}
}
