/*
 * Holds one recorded item's file path and descriptive fields, with plain accessors and a toString
 * for logs; nothing is validated.
 */
package app.model3;

public class RecordEntity {
    private String name;  //名字
    private String filePath;    // 文件路径
    /**
     * type and duration are bare ints that stay 0 until set; no constants for type are defined
     * here.
     */
    private int type;
    private int duration;
    private String description; //内容描述
    private long timestamp;    //时间戳
    private String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "RecordEntity [toString()=" + name + "," + filePath + "," + type + "," + description + "," + timestamp + "," + duration + ",]";
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
