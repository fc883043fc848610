package app.model3;

/**
 * One ad of interface/ad/GDT (AdManager.fetchAds): title (title), note (description), sort
 * (img2_url), total (crt_type), count (interact_type: 0 open the link, 1 resolve it first), thumb
 * (click_link), source (img_url), tag (impression_link), url (ad_id), extra (conversion_link);
 * preview (clickid) and label (dstlink) come from resolving the click link.
 */
public class MediaResource {
    private String title;
    private String note;
    private String sort;
    private int total;
    private int count;
    private String thumb;
    private String source;
    private String tag;
    private String url;
    private String extra;
    private String preview;
    private String label;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
