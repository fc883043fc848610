/*
 * Carries the data for one video: an id, counters, display text, picture and network URLs, a local
 * path, and the diyVideoPath and diyThumbPath pair. The type field decides identity, with equals
 * and hashCode keying on id or on diyVideoPath. Several setters normalise text for display.
 * compareTo orders items by the modification time of their files on disk, found through
 * AppUtils.getItemPath. All fields are primitives or strings, so default Java serialization
 * carries the whole object.
 */
package com.velrario.app.linggan.model;

import android.text.TextUtils;
import android.util.Log;

import com.velrario.app.linggan.util.AppUtils;

import java.io.File;
import java.io.Serializable;

public class VideoInfo implements Serializable, Comparable<VideoInfo> {

    private static final long serialVersionUID = -3155669725236331270L;
    /**
     * 预览数
     */
    private int previewCount;
    /**
     * 收藏数
     */
    private int favoriteCount;
    /**
     * 回拨数
     */
    private int callCount;
    private int id;
    private boolean isTop;
    /** 视频时长:1:10 */
    private String videoTime;
    /** 视频大小:10M */
    private String videoSize;
    private String videoName;
    private String videoAuthor;
    private String picUrl;
    private String picUrlBig;
    private String content;
    /** 分享数 */
    private int shareNum;
    /** 下载数 */
    private int downloadNum;
    /** 点赞数 */
    private int praiseNum;
    /** 网络地址 */
    private String netUrl;
    /** 文件大小 */
    private long fileSize;
    /**
     * Chooses the identity key. Changing type, id or diyVideoPath after insertion into a hash set
     * or map changes the hash code under it.
     */
    private int type;

    /** 是否审核过的 */
    private boolean isPassed;
    /** 点赞数 */
    private int zanCount;
    /** 评论数 */
    private int commentCount;

    // 本地的路径
    private String localPath;

    /**
     * The identity key for type 1 items. It may be null, and two type 1 items with null paths are
     * equal, since TextUtils.equals treats two nulls as equal.
     */
    private String diyVideoPath;
    private String diyThumbPath;
    private String shareUrl;
    public void setPlayable(boolean playable) {
        this.isPlayable = playable;
    }

    public void setDiyThumbPath(String diyThumbPath) {
        this.diyThumbPath = diyThumbPath;
    }

    public void setDiyVideoPath(String diyVideoPath) {
        // Logs each value at verbose level under the tag getPlayUrl before storing it.
        Log.v("getPlayUrl", "setDiyVideoPath:" + diyVideoPath);
        this.diyVideoPath = diyVideoPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPreviewCount(int previewCount) {
        this.previewCount = previewCount;
    }

    /**
     * o must be a VideoInfo of the same type, otherwise the result is false. The type picks the key:
     * type 0 compares id, type 1 compares diyVideoPath. Any other type never matches.
     */
    @Override
    public boolean equals(Object o) {
        // The type check comes first, so a type 0 item and a type 1 item are never equal, even
        // when both id and path match.
        if (!(o instanceof VideoInfo) || type != ((VideoInfo) o).type) {
            return false;
        }
        VideoInfo videoInfo = (VideoInfo) o;
        if (type == 0) {
            if (id == videoInfo.getId()) {
                return true;
            }
        }
        if (type == 1) {
            if (TextUtils.equals(diyVideoPath, videoInfo.getDiyVideoPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: type 0 hashes to the id and type 1 to the path's hash, or 0 when the
        // path is null, so equal objects share a hash. Other types fall back to the identity hash.
        if (type == 0) {
            return id;
        }
        if (type == 1) {
            return diyVideoPath != null ? diyVideoPath.hashCode() : 0;
        }
        return super.hashCode();
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setPicUrlBig(String picUrlBig) {
        this.picUrlBig = picUrlBig;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public String getPicUrlBig() {
        return this.picUrlBig;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getPreviewCount() {
        return previewCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getType() {
        return type;
    }

    public String getVideoAuthor() {
        return videoAuthor;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getCallCount() {
        return this.callCount;
    }

    public String getVideoName() {
        return videoName;
    }

    @Override
    public String toString() {
        // The label reads VideoInfos, and favoriteCount, callCount, localPath, diyThumbPath,
        // shareUrl and isPlayable are not printed.
        return "VideoInfos [id=" + id + ", isTop=" + isTop + ", videoTime="
                + videoTime + ", videoSize=" + videoSize + ", videoName="
                + videoName + ", videoAuthor=" + videoAuthor + ", picurl="
                + picUrl + ", picurlbig=" + picUrlBig + ", content=" + content
                + ", shareNum=" + shareNum + ", downloadNum=" + downloadNum
                + ", praiseNum=" + praiseNum + ", netUrl=" + netUrl
                + ", filesize=" + fileSize + ", type=" + type + ", isPassed="
                + isPassed + ", zanCount=" + zanCount + ", commentCount="
                + commentCount +
                ", previewCount="
                + previewCount + ", diyVideoPath:" + diyVideoPath + "]";
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getZanCount() {
        return zanCount;
    }

    public boolean isPlayable() {
        return isPlayable;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public boolean isTop() {
        return isTop;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setPassed(boolean isPassed) {
        this.isPassed = isPassed;
    }

    public String getDiyVideoPath() {
        return diyVideoPath;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
        // Appends units when they are missing, checking each letter in either case. 10 becomes 10M
        // and then 10MB, and 5mb is kept as is. .5 becomes .5MB and then gets a leading zero,
        // giving 0.5MB. videoSize must not be null, since indexOf is called on it.
        if (this.videoSize.indexOf("m") < 0
                && this.videoSize.indexOf("M") < 0) {
            this.videoSize += "M";
        }

        if (this.videoSize.indexOf("b") < 0
                && this.videoSize.indexOf("B") < 0) {
            this.videoSize += "B";
        }
        if (this.videoSize.indexOf(".") == 0) {
            this.videoSize = "0" + this.videoSize;
        }
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getDiyThumbPath() {
        return diyThumbPath;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setVideoAuthor(String videoAuthor) {
        this.videoAuthor = videoAuthor;
        // Text starting with < is cleared first, so it then falls into the empty case below. For
        // example, <br> ends up as 佚名, the same value that null, an empty string and 无 map to.
        if (this.videoAuthor != null && this.videoAuthor.startsWith("<")) {
            this.videoAuthor = "";
        }
        if (this.videoAuthor == null || this.videoAuthor.length() == 0) {
            this.videoAuthor = "佚名";
        } else {
            if (this.videoAuthor.equals("无")) {
                this.videoAuthor = "佚名";
            }
        }
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
        // Two exact names are swapped for display text: defaultring.mp4 and 无. The match is
        // case-sensitive and covers the whole string, and a null name throws NullPointerException
        // at equals.
        if (this.videoName.equals("defaultring.mp4")) {
            this.videoName = "铃感来电默认视频";
        }
        if (this.videoName.equals("无")) {
            this.videoName = "佚名";
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Defaults to false; only setPlayable changes it.
     */
    private boolean isPlayable;

    /**
     * Sorts newer files first, using the last-modified time of each item's file at
     * AppUtils.getItemPath. Items whose file is missing sort after the rest. Equal times return 0.
     */
    @Override
    public int compareTo(VideoInfo other) {

        // Each comparison builds two File objects and reads the disk, so sorting a long list
        // touches the file system several times per item.
        File mine = new File(AppUtils.getItemPath(this));
        File his = new File(AppUtils.getItemPath(other));
        if (his.exists() && mine.exists()) {
            long f1ModifiedTime = his.lastModified();
            long f2ModifiedTime = mine.lastModified();
            // Passing the other item's time first gives newest-first order. If this file changed
            // at 2000 and the other at 1000, Long.compare(1000, 2000) is negative, so this item
            // comes first.
            return Long.compare(f1ModifiedTime, f2ModifiedTime);
        }
        // When this file exists and the other does not, Boolean.compare(false, true) is negative,
        // so the existing file comes first; when neither exists the result is 0.
        return Boolean.compare(his.exists(), mine.exists());
    }
}
