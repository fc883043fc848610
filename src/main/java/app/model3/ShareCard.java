/*
 * fromJson reads "a" before "b", so a missing "b" throws after text has already been replaced,
 * leaving video from any earlier parse.
 */
package app.model3;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.EntryParser;
import com.velrario.app.linggan.model.VideoInfo;

/**
 * Home-feed focus card (type 3): "a" title text, "b" one ENTRY.
 */
public class ShareCard {
    private String text;
    private VideoInfo video;

    public String getText() {
        return text;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void fromJson(JSONObject obj) throws JSONException {
        text = obj.getString("a");
        video = EntryParser.parseEntry(obj.getJSONObject("b"));
    }
}
