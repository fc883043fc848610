/*
 * Positioned item holding a list of CountInfo values; the list is null until setCounts runs.
 */
package app.model.data.counts;

import app.model.data.CountInfo;
import app.model.data.PositionedItem;

import java.util.List;

public class AlbumHolder extends PositionedItem {
	
	private List<CountInfo> counts;

	public void setCounts(List<CountInfo> counts) {
		this.counts = counts;
	}
	
	public List<CountInfo> getCounts() {
		return counts;
	}
}
