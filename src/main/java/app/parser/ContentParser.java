/*
 * Builds a HomePageData from one JSON object by reading four arrays under keys "a" to "d" and
 * turning each into a list of small id-and-name entries. The four private helpers share one loop
 * shape: each element supplies an int id under "a" and a string name under "b", and an element
 * lacking either is printed and skipped while the rest still parse. parseContent calls the helpers
 * in a fixed order and stores each list as soon as it is built.
 */
package app.parser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.data.home.Banner;
import app.model.data.home.BadgeEntry;
import app.model.data.home.HomePageData;
import app.model.data.home.LinkEntry;
import app.model.data.home.Tab;

public class ContentParser {

    /**
     * Returns an empty list for an empty array; jArray must not be null, since length() is called
     * on it.
     */
    private static List<Banner> parseNodes(JSONArray jArray) {
        List<Banner> list = new LinkedList<Banner>();
        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                Banner node = new Banner();
                node.setId(jObject.getInt("a"));
                node.setName(jObject.getString("b"));
                // Added only after both keys were read, so a half-filled Banner never enters the
                // list.
                list.add(node);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static List<Tab> parseTags(JSONArray jArray) {
        List<Tab> list = new LinkedList<Tab>();
        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                Tab tag = new Tab();
                tag.setId(jObject.getInt("a"));
                tag.setName(jObject.getString("b"));
                list.add(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static List<LinkEntry> parseLinks(JSONArray jArray) {
        List<LinkEntry> list = new LinkedList<LinkEntry>();
        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                LinkEntry link = new LinkEntry();
                link.setId(jObject.getInt("a"));
                link.setName(jObject.getString("b"));
                list.add(link);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static List<BadgeEntry> parseBadges(JSONArray jArray) {
        List<BadgeEntry> list = new LinkedList<BadgeEntry>();
        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject jObject = jArray.getJSONObject(i);
                BadgeEntry badge = new BadgeEntry();
                badge.setId(jObject.getInt("a"));
                badge.setName(jObject.getString("b"));
                list.add(badge);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Never returns null; on a missing or non-array key it stops and returns the object with only
     * the lists set before that point, e.g. if "c" is absent, sections and tabs are filled while
     * banners and items stay unset.
     */
    public static HomePageData parseContent(JSONObject jObject) {
        HomePageData pageData = new HomePageData();
        try {
            List<LinkEntry> links = parseLinks(jObject
                    .getJSONArray("a"));
            pageData.setSections(links);
            List<Tab> tags = parseTags(jObject
                    .getJSONArray("b"));
            pageData.setTabs(tags);
            List<Banner> nodes = parseNodes(jObject
                    .getJSONArray("c"));
            pageData.setBanners(nodes);
            List<BadgeEntry> badges = parseBadges(jObject
                    .getJSONArray("d"));
            // Badges from "d" go through setItems, just as links from "a" went through
            // setSections, so key letters and setter names do not line up.
            pageData.setItems(badges);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageData;
    }

}
