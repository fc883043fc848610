/*
 * Same shape as the focus card, but with a list: fromJson reads "a" first, so a bad "b" array
 * throws after text is replaced, leaving the old videos.
 */
package app.model3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.EntryParser;
import com.velrario.app.linggan.model.VideoInfo;

/**
 * Home-feed free section (type 7): "a" title text, "b" [ENTRY].
 */
public class ShareList {
    private String text;
    private List<VideoInfo> videos;

    public String getText() {
        return text;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void fromJson(JSONObject obj) throws JSONException {
        text = obj.getString("a");
        videos = EntryParser.parseEntryList(obj.getJSONArray("b"));
    }
}
