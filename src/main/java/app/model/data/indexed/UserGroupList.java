/*
 * Positioned item holding a list of IndexedGroup, each group carrying its own label, index and
 * VideoInfo items.
 */
package app.model.data.indexed;

import app.model.data.PositionedItem;

import java.util.List;

public class UserGroupList extends PositionedItem {

	private List<IndexedGroup> groups;
	
	public void setGroups(List<IndexedGroup> groups) {
		this.groups = groups;
	}
	
	public List<IndexedGroup> getGroups() {
		return groups;
	}
}
