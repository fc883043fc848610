/*
 * Plain mutable holder for a label, a path, a timestamp and a tag, filled only through setters
 * with no checks, so any string may be null and the timestamp 0 until set.
 */
package app.model2;

public class Record {

    private String label;
    private String path;
    private long timestamp;
    private String tag;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
