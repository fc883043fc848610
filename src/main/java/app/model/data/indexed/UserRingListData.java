/*
 * Positioned item holding a flat list of VideoInfo items, which is null until setItems is called.
 */
package app.model.data.indexed;

import com.velrario.app.linggan.model.VideoInfo;

import app.model.data.PositionedItem;

import java.util.List;

public class UserRingListData extends PositionedItem {
	
	private List<VideoInfo> items;

	public void setItems(List<VideoInfo> items) {
		this.items = items;
	}
	
	public List<VideoInfo> getItems() {
		return items;
	}
}
