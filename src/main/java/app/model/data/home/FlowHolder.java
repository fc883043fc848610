/*
 * Positioned item wrapping one HomePageData page, which is null until setPage is called.
 */
package app.model.data.home;

import app.model.data.PositionedItem;

public class FlowHolder extends PositionedItem {

	private HomePageData page;
	
	public void setPage(HomePageData page) {
		this.page = page;
	}
	
	public HomePageData getPage() {
		return page;
	}
}
