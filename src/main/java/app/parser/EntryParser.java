/*
 * Turns JSON objects into VideoInfo entries, and arrays into lists of VideoInfo, comment items or
 * vote sections. parseEntry reads every field in its own try block, so a missing or mistyped key
 * leaves only that field at whatever the new VideoInfo holds and the rest still parse;
 * parseEntryList applies it to each array element. ItemListParser, MixedParser and TagParser reuse
 * parseEntryList for their nested entry arrays.
 */
package app.parser;

import android.util.Log;

import app.model3.CommentItem;
import app.model3.Section;
import com.velrario.app.linggan.model.VideoInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryParser {

    /**
     * Never throws and never returns null; the video URL under "e" feeds two fields, the low
     * variant as picUrl and the unchanged URL as picUrlBig.
     */
    public static VideoInfo parseEntry(JSONObject jObject) {
        VideoInfo item = new VideoInfo();
        String videoUrl = "";
        try {
            videoUrl = jObject.getString("e");
        } catch (Exception e) {
            // A missing "e" leaves videoUrl empty, and the slash check below then leaves
            // videoUrlLow empty too.
            videoUrl = "";
            e.printStackTrace();
        }
        // low-quality variant: insert "low" segment before the file name
        String videoUrlLow = "";
        if (videoUrl.lastIndexOf("/") >= 0) {
            String vStart = videoUrl.substring(0, videoUrl.lastIndexOf("/") + 1);
            String vName = videoUrl.substring(videoUrl.lastIndexOf("/"));
            videoUrlLow = vStart + "low" + vName;
        }
        try {
            // Key "a" is the numeric id; a missing or non-int value throws and is caught here, so
            // the id keeps its initial value.
            item.setId(jObject.getInt("a"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setVideoName(jObject.getString("b"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setVideoAuthor(jObject.getString("c"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setContent(jObject.getString("d"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.setPicUrl(videoUrlLow);
        try {
            item.setVideoSize(jObject.getString("l"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setVideoTime(jObject.getString("m"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setNetUrl(jObject.getString("n"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setPraiseNum(jObject.getInt("p"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setFileSize(jObject.getLong("q"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setPreviewCount(jObject.getInt("r"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setDownloadNum(jObject.getInt("s"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setShareNum(jObject.getInt("t"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unlike the other fields, a missing "u1" or "v1" is ignored silently, with no stack
            // trace.
            item.setCommentCount(jObject.getInt("u1"));
        } catch (Exception e) {
        }
        try {
            item.setZanCount(jObject.getInt("v1"));
        } catch (Exception e) {
        }
        try {
            item.setFavoriteCount(jObject.getInt("w"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setShareUrl(jObject.getString("x"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.setCallCount(jObject.getInt("z"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        item.setPicUrlBig(videoUrl);
        return item;
    }

    /**
     * Each element gives text from "a" and an image URL from "b"; an element lacking either is
     * printed and skipped, keeping the rest.
     */
    public static List<CommentItem> parseItemList(JSONArray jArray) {
        List<CommentItem> list = new LinkedList<CommentItem>();

        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                CommentItem item = new CommentItem();
                item.setText(jObject.getString("a"));
                item.setImageUrl(jObject.getString("b"));
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    public static List<Section> parseVoteList(JSONArray jArray) {
        List<Section> list = new LinkedList<Section>();

        // One try wraps the whole loop, so the first bad element ends parsing and the list holds
        // only the sections read before it.
        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                Section item = new Section();
                item.setTopicId(jObject.getInt("a"));
                // Image URL comes from "d", title from "c" and type from "b", not in key order.
                item.setImageUrl(jObject.getString("d"));
                item.setTitle(jObject.getString("c"));
                item.setType(jObject.getInt("b"));

                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the concrete LinkedList type; parseEntry swallows its own failures, so only an
     * element that is not a JSON object is logged under "devlog" and skipped.
     */
    public static LinkedList<VideoInfo> parseEntryList(JSONArray jArray) {
        LinkedList<VideoInfo> list = new LinkedList<VideoInfo>();

        for (int i = 0; i < jArray.length(); i++) {

            try {
                JSONObject jObject = jArray.getJSONObject(i);

                list.add(parseEntry(jObject));
            } catch (JSONException e) {
                Log.d("devlog", "parseData e=" + e.toString());
                e.printStackTrace();
            }
        }
        return list;
    }

}
