/*
 * Serializable description of one channel: its kind, status, total, name, image URL, summary and a
 * list of VideoInfo entries, each with plain accessors.
 */
package app.model.data.channel;

import com.velrario.app.linggan.model.VideoInfo;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across rebuilds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 3084394177100863545L;

	/**
	 * kind is a plain int, and the class itself never compares it with these constants.
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	
	private int kind;
	private int status;
	private int total;
	private String name;
	private String imageUrl;
	private String summary;
	/**
	 * Serialization succeeds only if the list implementation and every VideoInfo in it are
	 * serializable; total is stored separately and is not kept equal to the list size.
	 */
	private List<VideoInfo> entries;

	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}

	public List<VideoInfo> getEntries() {
		return this.entries;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public int getStatus() {
		return this.status;
	}

	public int getTotal() {
		return this.total;
	}

	public int getKind() {
		return this.kind;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return this.name;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setEntries(List<VideoInfo> entries) {
		this.entries = entries;
	}
}
