/*
 * Groups four lists for one page: link sections, tabs, banners and badge items, whose element
 * types all come from this package.
 */
package app.model.data.home;

import java.util.List;

public class HomePageData {

	private List<LinkEntry> sections;
	private List<Tab> tabs;
	private List<Banner> banners;
	private List<BadgeEntry> items;

	/**
	 * Each getter returns the stored list itself, or null before it is set, so changes a caller
	 * makes to a returned list are seen here.
	 */
	public List<Banner> getBanners() {
		return banners;
	}

	public List<Tab> getTabs() {
		return tabs;
	}

	public List<LinkEntry> getSections() {
		return sections;
	}

	public List<BadgeEntry> getItems() {
		return items;
	}
	
	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}
	
	public void setTabs(List<Tab> tabs) {
		this.tabs = tabs;
	}
	
	public void setSections(List<LinkEntry> sections) {
		this.sections = sections;
	}
	
	public void setItems(List<BadgeEntry> items) {
		this.items = items;
	}
}
