/*
 * Holds one media item's descriptive, link, size and time fields plus an owning VideoInfo, filled
 * either by setters or from a JSON object with single-letter keys. The JSON constructor reads the
 * keys in a fixed order and stops at the first missing or mistyped one, so partial data leaves the
 * later fields null or 0.
 */
package app.model3;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.EntryParser;
import com.velrario.app.linggan.model.VideoInfo;

public class MediaInfo {
    private String name;
    private String sourceUrl;
    private String coverUrl;
    private String author;
    private int duration;
    private String tags;
    private String summary;
    private String title;
    private int size;

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    /**
     * status and viewCount are never read from JSON; they stay 0 unless their setters are called.
     */
    private String createTime;
    private long timestamp;
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    private VideoInfo owner;
    private int viewCount;

    /**
     * Leaves every field null or 0 for the caller to fill through setters.
     */
    public MediaInfo() {

    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTags() {
        return tags;
    }


    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * A null obj leaves the object as empty as the no-argument constructor does.
     */
    public MediaInfo(JSONObject obj) {


        if (obj == null) {

        } else {
            try {
                this.name = obj.getString("a");
                this.sourceUrl = obj.getString("b");
                // Key c is a nested object that supplies coverUrl, author, duration and tags; it
                // is looked up again for each of the four reads.
                this.coverUrl = obj.getJSONObject("c").getString("a");
                this.author = obj.getJSONObject("c").getString("b");
                this.duration = obj.getJSONObject("c").getInt("c");
                this.tags = obj.getJSONObject("c").getString("d");
                this.summary = obj.getString("d");
                this.title = obj.getString("e");
                this.size = obj.getInt("f");
                this.createTime = obj.getString("h");
                // timestamp is read as a long from key i, separately from the createTime string;
                // the two are not checked against each other.
                this.timestamp = obj.getLong("i");
                // Read last, so a failure on any earlier key leaves owner null; the nested object
                // g is passed to EntryParser.parseEntry.
                this.owner = EntryParser.parseEntry(obj.getJSONObject("g"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getDuration() {
        return duration;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public VideoInfo getOwner() {
        return owner;
    }

    public void setOwner(VideoInfo owner) {
        this.owner = owner;
    }
}
