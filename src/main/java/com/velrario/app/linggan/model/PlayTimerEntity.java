/*
 * Records one viewing: which member watched which content, from what channel and app version, with
 * start and end values stored as longs. It is a plain holder with getters and setters and no
 * validation, and toString joins all six fields on one line.
 */
package com.velrario.app.linggan.model;

/**
 * 视频观看记录
 */
public class PlayTimerEntity {
    /**
     * 观看到哪里了
     */
    private long startTime;
    /**
     * Paired with startTime, but nothing here orders the two or checks that endTime is not below
     * startTime.
     */
    private long endTime;
    /**
     * 具体的观看来源
     */
    private String channelId;
    /**
     * 当前版本号
     */
    private String version;
    /**
     * 什么用户
     */
    private long memberId;
    /**
     * 观看什么内容
     */
    private long contentId;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }


    public long getMemberId() {
        return memberId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null'.
        return "PlayTimerEntity{" +
                "memberId=" + memberId +
                ", version='" + version + '\'' +
                ", channelId='" + channelId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", contentId=" + contentId
                + '}';
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getChannelId() {
        return channelId;
    }
}
