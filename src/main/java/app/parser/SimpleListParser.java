/*
 * Converts each array element into a GroupEntry carrying only the title under "a".
 */
package app.parser;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.data.group.GroupEntry;

public class SimpleListParser {

    public static List<GroupEntry> parseSimpleItems(JSONArray jArray) {
        List<GroupEntry> list = new LinkedList<GroupEntry>();

        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                GroupEntry item = new GroupEntry();
                item.setTitle(jObject.getString("a"));
                list.add(item);
            } catch (JSONException e) {
                // A failing element is logged under the "devlog" tag and skipped, so the list can
                // be shorter than the array but never holds a half-built entry.
                Log.d("devlog", "e="+e);
                e.printStackTrace();
            }
        }
        return list;
    }

}
