/*
 * One labelled group with an integer index and a list of VideoInfo items; unlike the positioned
 * types, it does not implement Serializable.
 */
package app.model.data.indexed;

import com.velrario.app.linggan.model.VideoInfo;

import java.util.List;

public class IndexedGroup {

	private String label;
	private int index;

	private List<VideoInfo> items;

	public int getIndex() {
		return index;
	}

	public void setItems(List<VideoInfo> items) {
		this.items = items;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<VideoInfo> getItems() {
		return items;
	}

	public String getLabel() {
		return label;
	}
}
