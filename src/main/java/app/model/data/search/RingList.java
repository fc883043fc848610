/*
 * Positioned item carrying a VideoInfo list; it has the same shape as RingListData but lives in
 * its own package.
 */
package app.model.data.search;

import com.velrario.app.linggan.model.VideoInfo;

import app.model.data.PositionedItem;

import java.util.List;

public class RingList extends PositionedItem {
	
	private List<VideoInfo> items;

	public void setItems(List<VideoInfo> items) {
		this.items = items;
	}
	
	public List<VideoInfo> getItems() {
		return items;
	}
}
