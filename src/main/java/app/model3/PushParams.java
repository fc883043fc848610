package app.model3;

import android.net.Uri;

import java.util.Set;

/**
 * One phone contact (rows of the same display name merged): key = display name, title = first
 * pinyin letter, tags = phone numbers, timestamp = photo id, content = lookup key, link = full
 * pinyin, uri = custom ringtone, enabled = picked in the contact list.
 */
public class PushParams {
    private String key;
    private String title;
    private Set<String> tags;
    private long timestamp;
    private String content;
    private String link;
    private Uri uri;
    private boolean enabled;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
