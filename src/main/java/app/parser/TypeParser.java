/*
 * Turns each array element into a CountInfo holding only the int under "a"; elements that are not
 * objects or lack an int "a" are printed and skipped.
 */
package app.parser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.data.CountInfo;

public class TypeParser {

    public static List<CountInfo> parseTypes(JSONArray jArray) {
        List<CountInfo> list = new LinkedList<CountInfo>();

        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                CountInfo item = new CountInfo();
                item.setCount(jObject.getInt("a"));
                // List order follows the array, minus skipped elements.
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
