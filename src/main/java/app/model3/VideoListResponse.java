package app.model3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.EntryParser;
import com.velrario.app.linggan.model.VideoInfo;

/**
 * Home-feed album section (type 4): "a" title (status), "b" [ENTRY], "c" search keyword
 * (message; "" when the section has none).
 */
public class VideoListResponse {
    private String status;
    private List<VideoInfo> videos;
    private String message;

    public String getStatus() {
        return status;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public String getMessage() {
        return message;
    }

    public void fromJson(JSONObject obj) throws JSONException {
        status = obj.getString("a");
        videos = EntryParser.parseEntryList(obj.getJSONArray("b"));
        message = obj.optString("c");
    }
}
