/*
 * Builds a list that mixes Integer placeholders and ChannelInfo objects, choosing per element by
 * the int under "g".
 */
package app.parser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.data.channel.ChannelInfo;
import com.velrario.app.linggan.model.VideoInfo;

public class MixedParser {

    public static List<Object> parseMixed(JSONArray jArray) {
        List<Object> list = new LinkedList<Object>();

        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                // An element without an int "g" is skipped before either branch runs.
                int type = jObject.getInt("g");
                // Type 2 adds Integer 0 in place of a channel, so the list keeps one slot per
                // parsed element and readers must tell the two element types apart.
                if (type == 2) {
                    list.add(Integer.valueOf(0));
                } else {
                    ChannelInfo item = new ChannelInfo();
                    item.setKind(jObject.getInt("a"));
                    item.setStatus(jObject.getInt("b"));
                    item.setName(jObject.getString("c"));
                    item.setImageUrl(jObject.getString("d"));

                    List<VideoInfo> entries = EntryParser.parseEntryList(jObject
                            .getJSONArray("e"));

                    item.setEntries(entries);
                    item.setSummary(jObject.getString("f"));
                    // The "g" value, any value except 2, is stored as total.
                    item.setTotal(type);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
