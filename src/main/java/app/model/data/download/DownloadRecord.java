/*
 * Mutable record of one download entry: count, URL, title, local path and a long duration, each
 * with a getter and a setter.
 */
package app.model.data.download;

public class DownloadRecord {

	private int count;

	private String url;

	private String title;

	private String path;

	/**
	 * duration is a long, so values beyond the int range fit; the class itself does not fix its
	 * unit.
	 */
	private long duration;

	// No key of GetSoftVersion sets it, so it stays 0 (the update may be cancelled).
	private int forceUpdate;

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPath() {
		return path;
	}

	public int getCount() {
		return count;
	}

	public long getDuration() {
		return duration;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
