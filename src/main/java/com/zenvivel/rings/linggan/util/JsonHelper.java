package com.zenvivel.rings.linggan.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON封装类: the flat request body for ServerApi and a lenient reader of its replies
 * (same pattern as com.velrario.app.linggan.util.JsonWrapper).
 */
public class JsonHelper {
    private JSONObject json;

    public JsonHelper() {
        this.json = new JSONObject();
    }

    /**
     * Bad, null or empty text gives an empty object.
     */
    public JsonHelper(String jsonString) {
        try {
            this.json = new JSONObject(jsonString);
        } catch (Exception e) {
            this.json = new JSONObject();
        }
    }

    public JSONObject toJSONObject() {
        return json;
    }

    public String toJsonString() {
        return json.toString();
    }

    public void put(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public int getInt(String key) {
        return json.optInt(key, 0);
    }

    public long getLong(String key) {
        return json.optLong(key, 0);
    }

    /**
     * "" when the key is missing; other values come back as their text.
     */
    public String getString(String key) {
        return json.optString(key, "");
    }

    public JSONArray getJSONArray(String key) {
        return json.optJSONArray(key);
    }

    public JSONObject getJSONObject(String key) {
        return json.optJSONObject(key);
    }
}
