package app.model3;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.EntryParser;

public class SectionGroup {
    private String title;
    private List<Section> sections;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * "a" is the title and "b" the section array. On failure the exception is logged at debug
     * level and printed, and any field not yet reached keeps its previous value.
     */
    public void parseJson(JSONObject obj) {
        try {
            setTitle(obj.getString("a"));
            setSections(EntryParser.parseVoteList(obj.getJSONArray("b")));
        } catch (JSONException e) {
            Log.d("jdoe", "initDataeeee=" + e);
            e.printStackTrace();
        }
    }
}
