/*
 * Positioned item holding a list of GroupEntry; because there is no import, GroupEntry resolves
 * from this same package.
 */
package app.model.data.group;

import app.model.data.PositionedItem;

import java.util.List;

public class HotSearchResponse extends PositionedItem {

	private List<GroupEntry> entries;

	public void setEntries(List<GroupEntry> entries) {
		this.entries = entries;
	}
	
	public List<GroupEntry> getEntries() {
		return entries;
	}
}
