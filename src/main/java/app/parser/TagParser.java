/*
 * Parses an array into TopicInfo objects with kind, status, name, image URL, a nested entry list
 * from EntryParser.parseEntryList, a summary and a rank.
 */
package app.parser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.data.channelext.TopicInfo;
import com.velrario.app.linggan.model.VideoInfo;

public class TagParser {

    public static List<TopicInfo> parseTagList(JSONArray jArray) {
        List<TopicInfo> list = new LinkedList<TopicInfo>();

        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                TopicInfo item = new TopicInfo();
                item.setKind(jObject.getInt("a"));
                item.setStatus(jObject.getInt("b"));
                item.setName(jObject.getString("c"));
                item.setImageUrl(jObject.getString("d"));

                List<VideoInfo> entries = EntryParser.parseEntryList(jObject
                        .getJSONArray("e"));

                item.setEntries(entries);
                item.setSummary(jObject.getString("f"));
                // Rank "g" is read last, so an element missing it is dropped even after its nested
                // entries were parsed; unlike MixedParser, every "g" value becomes a rank with no
                // special case.
                item.setRank(jObject.getInt("g"));
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
