/*
 * Maps keys "a" to "d" onto a Record's label, path, timestamp and tag.
 */
package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

import app.model2.Record;

public class RecordParser {

    public static Record parseRecord(JSONObject jObject) {
        Record record = new Record();
        // A failing key leaves it and every later field unset; a Record is still returned.
        try {
            record.setLabel(jObject.getString("a"));
            record.setPath(jObject.getString("b"));
            record.setTimestamp(jObject.getLong("c"));
            record.setTag(jObject.getString("d"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
