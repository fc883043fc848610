/*
 * Positioned item adding a rank that is public and can also be reached through its accessors.
 */
package app.model.data.rank;

import app.model.data.PositionedItem;

public class AlbumHolder extends PositionedItem {

	public int rank;
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public int getRank() {
		return rank;
	}
}
