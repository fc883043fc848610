package app.model3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.EntryParser;

/**
 * Home-feed "like" section (type 5): "a" title, "b" the cells ({a text, b image url}).
 */
public class VideoGroup {
    private String title;
    private List<CommentItem> items;

    public String getTitle() {
        return title;
    }

    public List<CommentItem> getItems() {
        return items;
    }

    public void fromJson(JSONObject obj) throws JSONException {
        title = obj.getString("a");
        items = EntryParser.parseItemList(obj.getJSONArray("b"));
    }
}
