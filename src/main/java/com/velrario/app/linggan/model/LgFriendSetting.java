/*
 * Pairs a friend's name with two chosen videos, one for ring and one for call, each held as a
 * path, a display name and an int id. The class only stores these values through unchecked getters
 * and setters, and toString prints all seven fields on one line.
 */
package com.velrario.app.linggan.model;

public class LgFriendSetting {

	private String friendName;

	// 以下为灵感设置

	private String ringVideoPath;
	private String ringVideoName;

	/**
	 * Ids are ints that default to 0 until set, so a stored 0 looks the same as an id never set.
	 */
	private int ringVideoId;

	/**
	 * The call video fields mirror the ring video fields above.
	 */
	private String callVideoPath;
	private String callVideoName;

	private int callVideoId;

	public void setCallVideoName(String callVideoName) {
		this.callVideoName = callVideoName;
	}
 

	public void setRingVideoId(int ringVideoId) {
		this.ringVideoId = ringVideoId;
	}
	
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setRingVideoPath(String ringVideoPath) {
		this.ringVideoPath = ringVideoPath;
	}


	public String getRingVideoName() {
		return ringVideoName;
	}

	public String getRingVideoPath() {
		return ringVideoPath;
	}

	@Override
	public String toString() {
		return "LgFriendSetting [friendName=" + friendName + ", ringVideoPath="
				+ ringVideoPath + ", ringVideoName=" + ringVideoName
				+ ", ringVideoId=" + ringVideoId + ", callVideoPath="
				+ callVideoPath + ", callVideoName=" + callVideoName
				+ ", callVideoId=" + callVideoId + "]";
	}

	public int getCallVideoId() {
		return callVideoId;
	}

	public void setCallVideoPath(String callVideoPath) {
		this.callVideoPath = callVideoPath;
	}

	public String getCallVideoPath() {
		return callVideoPath;
	}

	public void setRingVideoName(String ringVideoName) {
		this.ringVideoName = ringVideoName;
	}


	public int getRingVideoId() {
		return ringVideoId;
	}

	public void setCallVideoId(int callVideoId) {
		this.callVideoId = callVideoId;
	}
 

	public String getCallVideoName() {
		return callVideoName;
	}

}
