/*
 * Parses an array of indexed groups, each with an int index under "a", a label under "b" and a
 * nested entry array under "c" handed to EntryParser.parseEntryList.
 */
package app.parser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.data.indexed.IndexedGroup;
import com.velrario.app.linggan.model.VideoInfo;

public class ItemListParser {

    public static List<IndexedGroup> parseItems(JSONArray jArray) {
        List<IndexedGroup> list = new LinkedList<IndexedGroup>();

        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                IndexedGroup item = new IndexedGroup();
                item.setIndex(jObject.getInt("a"));
                item.setLabel(jObject.getString("b"));
                // A missing "c" throws after index and label are set, yet the group is dropped
                // because list.add is never reached.
                List<VideoInfo> entries = EntryParser.parseEntryList(jObject.getJSONArray("c"));
                item.setItems(entries);
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
