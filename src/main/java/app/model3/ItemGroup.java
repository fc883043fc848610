/*
 * Holds a titled list of VideoInfo entries, which parseJson fills from a JSON object.
 */
package app.model3;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.EntryParser;
import com.velrario.app.linggan.model.VideoInfo;

public class ItemGroup {
    private String title;
    private List<VideoInfo> items;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoInfo> getItems() {
        return items;
    }

    public void setItems(List<VideoInfo> items) {
        this.items = items;
    }

    /**
     * Reads key a into title and array b into items through EntryParser.parseEntryList. A missing
     * a leaves both fields unchanged, a missing b keeps the new title with the old items, and the
     * error is only printed.
     */
    public void parseJson(JSONObject obj) {
        try {
            setTitle(obj.getString("a"));
            List<VideoInfo> items=new LinkedList<VideoInfo>();
            setItems(EntryParser.parseEntryList(obj.getJSONArray("b")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
