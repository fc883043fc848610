/*
 * Holds nine independent string fields, each with a getter and a setter; nothing is validated, so
 * any field may be null or empty.
 */
package app.model.data;

public class LabeledItem {

    /**
     * Every field stays null until its setter runs, and setters store the reference exactly as
     * given, so callers must null-check what they read.
     */
    private String label;
    private String key;
    private String value;
    private String path;
    private String note;
    private String owner;
    private String tag;
    private String sign;
    private String extra;

    public String getNote(String lang) {
        return note;
    }

    public String getLabel() {
        return label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOwner() {
        return owner;
    }

    public String getKey() {
        return key;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPath() {
        return path;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSign() {
        return sign;
    }

    public String getExtra() {
        return extra;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getValue() {
        return value;
    }

    /**
     * Key and value are set separately; the class neither ties one to the other nor checks for
     * duplicate keys across items.
     */
    public void setKey(String key) {
        this.key = key;
    }

}
