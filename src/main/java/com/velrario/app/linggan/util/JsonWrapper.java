/*
 * Wraps one org.json JSONObject with lookups that return null or 0 for missing keys and setters
 * that print a JSONException instead of throwing it. All reads go through getValue, which checks
 * that the object is present and the key exists before fetching. A string that fails to parse
 * leaves the object null. Reads and toJsonString still work then, but has, the put methods and
 * merge dereference it directly, so they need a parsed, set or newly constructed object.
 */
package com.velrario.app.linggan.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON封装类
 */
public class JsonWrapper {
    private JSONObject json;

    public JsonWrapper(String jsonString) {
        try {
            this.json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJson() {
        return json;
    }

    public String toJsonString() {
        // A null object serializes as an empty JSON object rather than as null.
        return null == this.json ? "{}" : this.json.toString();
    }

    public String getString(String paramString) {
        Object localObject = getValue(paramString);
        if (localObject != null) {
            // Any stored value is converted with toString, so a number 5 yields "5" and a JSON
            // null yields the text "null".
            localObject = localObject.toString();
        }
        return (String) localObject;
    }

    public int getInt(String paramString) {
        Object localObject = getValue(paramString);
        if (localObject != null) {
            // The value must be stored as an Integer; a missing key gives 0, which cannot be told
            // apart from a stored 0.
            return ((Integer) localObject).intValue();
        }
        return 0;
    }

    public JSONArray getJsonArray(String paramString) {
        Object localObject = getValue(paramString);
        if (localObject != null) {
            return (JSONArray) localObject;
        }
        return null;
    }

    public JSONObject getJsonObject(String paramString) {
        Object localObject = getValue(paramString);
        if (localObject != null) {
            return (JSONObject) localObject;
        }
        return null;
    }

    public Object getValue(String paramString) {
        if ((this.json != null) && (this.json.has(paramString))) {
            try {
                return this.json.get(paramString);
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void putString(String paramString1, String paramString2) {
        try {
            this.json.put(paramString1, paramString2);
            return;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    public boolean has(String paramString) {
        return this.json.has(paramString);
    }

    public JsonWrapper() {
        this.json = new JSONObject();
    }

    public void putJsonArray(String paramString, JSONArray paramJSONArray) {
        try {
            this.json.put(paramString, paramJSONArray);
            return;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    public void putInt(String paramString, int paramInt) {
        try {
            this.json.put(paramString, paramInt);
            return;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    /**
     * 合并 JSON
     */
    public void merge(String paramString) {
        try {
            // Keys of the given string overwrite same-named keys at the top level only, so nested
            // objects are replaced, not combined. Example: {"a":1,"b":{"x":1}} merged with
            // {"b":{"y":2}} gives {"a":1,"b":{"y":2}}. A string that fails to parse changes
            // nothing.
            JSONObject json = new JSONObject(paramString);
            Iterator<String> i = json.keys();
            while (i.hasNext()) {
                String key = i.next();
                this.json.put(key, json.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
