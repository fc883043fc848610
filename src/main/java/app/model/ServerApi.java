/*
 * Wraps the app's server endpoints in one lazily created shared client. Most methods put their
 * arguments into a JsonHelper under short keys, send it with an HttpClient POST (a few use GET
 * with no body), and return either the parsed JSONObject or a small typed result. The base URLs
 * are fixed from useTestServer when the object is built. Typed results share one envelope: "r" is
 * stored as the position and "e" as the title, and the "d" payload goes to a parser only when "r"
 * equals 1. Several calls cache the last non-empty body in the shared SharedPreferences and fall
 * back to it when a request fails or returns nothing; other calls either swallow request
 * exceptions and parse a default, or let them reach the caller.
 */
package app.model;

import android.content.SharedPreferences;
import android.util.Log;

import app.model.data.PositionedItem;
import app.model.data.channel.BannerData;
import app.model.data.channelext.SpecialTopicResponse;
import app.model.data.download.DownloadRecord;
import app.model.data.download.SoftVersionData;
import app.model.data.group.HotSearchResponse;
import app.model.data.indexed.UserRingListData;
import app.model.data.playlist.RingListData;
import app.model.data.search.RingList;
import app.model3.LoginUser;
import app.parser.EntryParser;
import app.parser.MixedParser;
import app.parser.SimpleListParser;
import app.parser.TagParser;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.util.HttpClient;
import com.zenvivel.rings.linggan.util.JsonHelper;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static ServerApi instance;

    /**
     * Read only by the three base-URL initializers below. Java runs field initializers in
     * declaration order, so this field must stay above them. Changing it after construction does
     * not change any URL, because those fields are final.
     */
    private boolean useTestServer = false;

    /**
     * Base for most POST endpoints on port 8080. It ends with a slash and is final, so it is
     * chosen once per instance.
     */
    private final String apiBaseUrl = useTestServer ? "http://192.168.1.153:8080/":"http://api.ringapp.example:8080/";

    /**
     * Base for the GET endpoints on port 80, such as hot search, the version check and the cached
     * listings. The cached calls also use the full URL built from it as their preferences key.
     */
    private final String apiBaseUrlPort80 = useTestServer ? "http://192.168.1.153:80/":"http://api.ringapp.example:80/";

    /**
     * Used only by uploadUserContent. Unlike the other two bases it has no trailing slash, so the
     * path appended to it supplies its own leading slash.
     */
    private final String uploadBaseUrl = useTestServer ? "http://192.168.1.156:8080":"http://www.ringapp.example:8080";

    private ServerApi() {
    }

    /**
     * Returns the one shared client, creating it on first use. The constructor is private, so this
     * is the only way to obtain an instance.
     */
    public static ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * Sends six ints under keys a to f and logs both the request and the reply. The post is not
     * wrapped, so any exception it throws reaches the caller.
     */
    public JSONObject getSearchDownload(int a, int b, int c, int d, int e, int f) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        jsonHelper.put("f", f);
        Log.d("bobowa", "getSearchDownload post==" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/GetSearchDownload", jsonHelper);
        Log.d("bobowa", "getSearchDownload result==" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 匿名用户登录
    public JSONObject anonyLogin(String a, String b, String x, String y) {
        // The four strings go under a, b, x and y, the same x/y key pair the counting calls use
        // for the device and startup ids. Exceptions from the post are not caught here.
        JsonHelper json = new JsonHelper();
        json.put("a", a);
        json.put("b", b);
        json.put("x", x);
        json.put("y", y);
        Log.d("bobowa", "anonyLogin=" + json.toJsonString());
        String result = HttpClient.post(apiBaseUrl + "/interface/AnonyLogin", json);
        return new JsonHelper(result).toJSONObject();
    }

    /**
     * Any exception from the GET is swallowed and the empty default is parsed instead. Callers
     * therefore get whatever JsonHelper builds from an empty string rather than an error.
     */
    public JSONObject getGoldOrder() {
        String result = "";
        try {
            result = HttpClient.get(apiBaseUrlPort80 + "/GetGoldOrder");
        } catch (Exception e) {

        }
        return new JsonHelper(result).toJSONObject();
    }

    /**
     * The GET is not guarded, so a failing request throws to the caller. The list in "d" is parsed
     * only when "r" is 1. For example, r=0 leaves the entries unset and only position and title
     * are filled.
     */
    public HotSearchResponse getHotSearch() {
        String result = HttpClient.get(apiBaseUrlPort80 + "GetHotSearch");
        Log.d("bobowa", "hot result=" + result);
        JsonHelper json = new JsonHelper(result);
        HotSearchResponse response = new HotSearchResponse();
        response.setPosition(json.getInt("r"));
        response.setTitle(json.getString("e"));
        if (response.getPosition() == 1) {
            JSONArray searches = json.getJSONArray("d");
            response.setEntries(SimpleListParser.parseSimpleItems(searches));
        }
        return response;
    }

    /**
     * Starts from the literal "{}", so a GET that throws still yields a parse of an empty JSON
     * object. The fetched text is logged but not cached.
     */
    public JSONObject getMainPageIndex() {
        String url = apiBaseUrlPort80 + "/GetMainPageIndex2";
        SharedPreferences preferences = MiscUtils.getPreferences();
        String result = "{}";
        try {
            result = HttpClient.get(url);
            Log.d("bobowa", "getMainPageIndex=" + result);
        } catch (Exception e) {
            // nop
        }
        return new JsonHelper(result).toJSONObject();
    }

    // 获取最新软件版本
    public SoftVersionData getSoftVersion(String uuid) {
        // The uuid is appended to the path after an underscore exactly as given. The GET is not
        // wrapped, so its exceptions reach the caller.
        String result = HttpClient.get(apiBaseUrlPort80 + "GetSoftVersion_" + uuid);
        Log.d("bobowa", "getGetSoftVersion=" + result);
        JsonHelper json = new JsonHelper(result);
        SoftVersionData response = new SoftVersionData();
        response.setPosition(json.getInt("r"));
        response.setTitle(json.getString("e"));
        // The "d" object is read only when r is 1. Its fields a to e fill the record's title, url,
        // duration (read as long), path and count, in that order.
        if (json.getInt("r") == 1) {
            try {
                DownloadRecord downloadRecord = new DownloadRecord();
                downloadRecord.setTitle(json.getJSONObject("d").getString("a"));
                downloadRecord.setUrl(json.getJSONObject("d").getString("b"));
                downloadRecord.setDuration(json.getJSONObject("d").getLong("c"));
                downloadRecord.setPath(json.getJSONObject("d").getString("d"));
                downloadRecord.setCount(json.getJSONObject("d").getInt("e"));
                response.setRecord(downloadRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    // 专区
    public BannerData getSpecialBanner() throws JSONException {
        // Unlike the other cached calls, this one uses a fixed preferences key, the endpoint name,
        // rather than the full URL.
        String url = apiBaseUrlPort80 + "GetSpecialBannerWithAD";
        SharedPreferences preferences = MiscUtils.getPreferences();
        String result = "";
        try {
            result = HttpClient.get(url);
            Log.d("bobowa", "getSpecialIndex=" + result);
            // Only a non-null, non-empty body replaces the cached copy; an empty body falls back
            // to the last stored text. commit writes synchronously, so the cache is updated before
            // the parse below runs.
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("GetSpecialBannerWithAD", result);
                editor.commit();
            } else {
                result = preferences.getString("GetSpecialBannerWithAD", "");
            }
        } catch (Exception e) {
            // When the request throws, the cached copy is used instead. With nothing cached, the
            // result is the empty string.
            result = preferences.getString("GetSpecialBannerWithAD", "");
        }
        // Parsed with org.json directly. An empty string (no network and no cache) or text that is
        // not a JSON object throws JSONException, which this method declares.
        JSONObject jsonObject = new JSONObject(result);
        BannerData response = new BannerData();
        response.setPosition(jsonObject.getInt("r"));
        response.setTitle(jsonObject.getString("e"));
        // The mixed list in "d" is handed to MixedParser only when r is 1.
        if (response.getPosition() == 1) {
            response.setObjects(MixedParser.parseMixed(jsonObject.getJSONArray("d")));
        }
        return response;
    }

    // 专区
    public SpecialTopicResponse getSpecialTopic() {
        // Caches under the full URL, so a different base URL reads and writes a separate entry. It
        // fetches and falls back in the same order as the banner call.
        String url = apiBaseUrlPort80 + "GetSpecialTopic";
        SharedPreferences preferences = MiscUtils.getPreferences();
        String result;
        try {
            result = HttpClient.get(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = preferences.getString(url, "");
            }
        } catch (Exception e) {
            result = preferences.getString(url, "");
        }
        JsonHelper json = new JsonHelper(result);
        SpecialTopicResponse response = new SpecialTopicResponse();
        response.setPosition(json.getInt("r"));
        response.setTitle(json.getString("e"));
        // The "d" array goes through TagParser only when r is 1. Any other status returns just
        // position and title.
        if (response.getPosition() == 1) {
            JSONArray channels = json.getJSONArray("d");
            response.setChannels(TagParser.parseTagList(channels));
        }
        return response;
    }

    public RingListData getTopSing() {

        // Same fetch, store and fall-back sequence as getSpecialTopic, also keyed by the full URL.
        String url = apiBaseUrlPort80 + "GetTopSing";
        SharedPreferences preferences = MiscUtils.getPreferences();
        String result;

        try {
            result = HttpClient.get(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = preferences.getString(url, "");
            }
        } catch (Exception e) {
            result = preferences.getString(url, "");
        }

        RingListData response = new RingListData();
        JsonHelper json = new JsonHelper(result);
        response.setPosition(json.getInt("r"));
        response.setTitle(json.getString("e"));
        // Entries in "d" are parsed with EntryParser only when r is 1.
        if (response.getPosition() == 1) {
            response.setItems(EntryParser.parseEntryList(json.getJSONArray("d")));
        }
        return response;
    }

    // 用户的铃声列表
    public UserRingListData getUserUpload(String id) {
        // Sends the user id under "a". A failed post is swallowed, and the empty body is still
        // parsed, so the returned position is whatever JsonHelper yields for empty input.
        JsonHelper json = new JsonHelper();
        json.put("a", id);
        String responseString = "";
        try {
            // 使用 v2
            Log.d("bobowa", "GetUserUpload data" + json.toJsonString());
            responseString = HttpClient.post(apiBaseUrl + "interface/v2/GetUserUpload", json);
            Log.d("bobowa", "GetUserUpload result" + responseString);
        } catch (Exception e) {

        }

        JsonHelper response = new JsonHelper(responseString);
        UserRingListData userRingListData = new UserRingListData();
        userRingListData.setPosition(response.getInt("r"));
        userRingListData.setTitle(response.getString("e"));
        // The items list is filled only on r == 1. Other statuses leave the list unset.
        if (userRingListData.getPosition() == 1) {
            userRingListData.setItems(EntryParser.parseEntryList(response.getJSONArray("d")));
        }
        return userRingListData;
    }

    // 获取用户信息
    public JSONObject getUserInfo(String a) {
        // Posts the same one-key body to the same endpoint as loadUserInfo; only the log label
        // differs. Exceptions from the post are not caught.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        Log.d("bobowa", "getUserInfo post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/GetUserInfo", jsonHelper);
        Log.d("bobowa", "getUserInfo result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 获取视频信息
    public VideoInfo getVideoInfo(String vid) {

        JsonHelper json = new JsonHelper();
        // String.valueOf on a String argument returns the same text, or "null" when vid is null.
        json.put("a", String.valueOf(vid));

        SharedPreferences preferences = MiscUtils.getPreferences();
        // Each video gets its own cache entry. For example, vid "42" is stored under VideoInfo_42.
        String jsonKey = "VideoInfo_" + vid;
        String result;
        try {
            result = HttpClient.post(apiBaseUrl + "interface/VideoInfo", json);
            // 如果可以正常获取到返回值 则保存数据并用于返回值
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(jsonKey, result);
                editor.commit();
            } else {
                // 如果获取失败，则使用之前保存的值
                result = preferences.getString(jsonKey, "");
            }
        } catch (Exception e) {
            result = preferences.getString(jsonKey, "");
        }

        JsonHelper response = new JsonHelper(result);
        // This PositionedItem only holds r and e for the status check below and is never returned.
        PositionedItem deviceResponse = new PositionedItem();
        deviceResponse.setPosition(response.getInt("r"));
        deviceResponse.setTitle(response.getString("e"));
        // On r == 1 the entry parsed from "d" is returned. Any other status returns null, so
        // callers must check for null.
        if (deviceResponse.getPosition() == 1) {
            return EntryParser.parseEntry(response.getJSONObject("d"));
        }
        return null;
    }

    /**
     * Same request as getUserInfo under a different log label. Failures from the post propagate.
     */
    public JSONObject loadUserInfo(String a) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        Log.d("bobowa", "loadUserInfo post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/GetUserInfo", jsonHelper);
        Log.d("bobowa", "loadUserInfo result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 获取登录验证码
    public JSONObject sendLoginSmsCode(String a) {
        // Key "b" is always the string "2" for this call; only "a" comes from the caller.
        // Exceptions are not caught.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", "2");
        Log.d("bobowa", "loginSmsCode post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/GetSmsCode", jsonHelper);
        Log.d("bobowa", "loginSmsCode result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 查询消息通知信息
    public JSONObject getMessageNew(String a) {
        // A swallowed failure leaves an empty body, which is parsed like any reply, so callers
        // cannot tell a network error from an empty answer.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);

        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "interface/v2/message_new_v2", jsonHelper);
            Log.d("bobowa", "messageNew result=" + bytesToString);
        } catch (Exception e) {
            // nop
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    /**
     * One key under the cring path. The post is not guarded, so errors reach the caller.
     */
    public JSONObject getPayKey(String a) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        Log.d("bobowa", "pay_key post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "interface/cring/pay_key", jsonHelper);
        Log.d("bobowa", "pay_key result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 粉丝列表
    public JSONObject getUserFans(String a) {
        // Single-key request. The reply is returned as parsed JSON without checking "r".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        Log.d("bobowa", "userFans post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/UserFans", jsonHelper);
        Log.d("bobowa", "userFans result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 我关注-列表
    public JSONObject getUserFollows(String a) {
        // Same shape as getUserFans against the follows endpoint.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        Log.d("bobowa", "userFollows post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/UserFollows", jsonHelper);
        Log.d("bobowa", "userFollows result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    /**
     * Defaults to "{}", so a failed post prints its stack trace and returns the parse of an empty
     * object.
     */
    public JSONObject getBgmMusicByKey(String a) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);

        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/GetBgmMusicByKey", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 查询红包信息
    public JSONObject loadClientRp(String a) {
        // Logs both the body and the reply. A failure leaves "{}" to be parsed.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);

        String bytesToString = "{}";
        try {
            Log.d("bobowa", "loadClientRP data=" + jsonHelper.toJsonString());
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/LoadClientRP", jsonHelper);
            Log.d("bobowa", "loadClientRP result=" + bytesToString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 查询用户是否首次充值
    public JSONObject isFirstBuyGold(String a) {
        // The default here is the empty string rather than "{}", unlike its neighbours.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);

        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/IsFirstBuyGold", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    /**
     * Posts an empty body; nothing is caught.
     */
    public JSONObject getVUserList() {
        JsonHelper jsonHelper = new JsonHelper();
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/GetVUserList", jsonHelper);
        Log.d("bobowa", "getVUserList result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 领取红包
    public JSONObject takeRp(String a, String b, String c, String d) {
        // Four strings under a to d. A failed post yields the parse of "{}".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);

        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/TakeRP", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    /**
     * Eight strings go under a to f, x and y. Only r and e of the reply are kept, so any "d"
     * payload is dropped. The post is not guarded.
     */
    public PositionedItem install(String a, String b, String c, String d, String e, String f, String x, String y) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        jsonHelper.put("f", f);
        jsonHelper.put("x", x);
        jsonHelper.put("y", y);

        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/Install", jsonHelper);

        JsonHelper json = new JsonHelper(bytesToString);
        PositionedItem deviceResponse = new PositionedItem();
        deviceResponse.setPosition(json.getInt("r"));
        deviceResponse.setTitle(json.getString("e"));

        return deviceResponse;
    }

    // 普通登录
    public JSONObject loginWithPassword(String a, String b) {
        // Unlike most calls, the request body is not logged, only a marker line; the reply is
        // still logged in full.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        Log.d("bobowa", "loginLogin post");
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/Login", jsonHelper);
        Log.d("bobowa", "loginLogin result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    /**
     * Empty body; the parsed reply is returned as is.
     */
    public JSONObject getUdCaller() {
        JsonHelper jsonHelper = new JsonHelper();
        Log.d("bobowa", "getUdCaller post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/GetUdCaller", jsonHelper);
        Log.d("bobowa", "getUdCaller result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    public PositionedItem uploadUserContent(String a, String b, String c, String d, String e, String f) {
        // Uses the upload base, not apiBaseUrl, so useTestServer switches it to its own test host.
        String url = uploadBaseUrl + "/UserUpload";
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        jsonHelper.put("f", f);

        String bytesToString = "";

        try {
            bytesToString = HttpClient.post(url, jsonHelper);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // An empty body, including one left by a caught exception, returns null rather than a
        // position/title pair, so callers must check for null.
        if (NumberFormatUtil.isNotEmpty(bytesToString)) {
            JsonHelper json = new JsonHelper(bytesToString);
            PositionedItem deviceResponse = new PositionedItem();
            deviceResponse.setPosition(json.getInt("r"));
            deviceResponse.setTitle(json.getString("e"));
            return deviceResponse;
        }
        return null;
    }

    public JSONObject wxPreRingPay(String a, String b, String c, String d) {
        // Parameters shift by one key: c is sent as "d" and d as "e", while key "c" is always "1".
        // For example, (u, m, x, y) becomes {a:u, b:m, c:"1", d:x, e:y}.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", "1");
        jsonHelper.put("d", c);
        jsonHelper.put("e", d);

        String bytesToString = "";
        try {
            Log.d("bobowa", "wxPreRingPay data=" + jsonHelper.toJsonString());
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/WXPreRingPay", jsonHelper);
            Log.d("bobowa", "wxPreRingPay result=" + bytesToString);
        } catch (Exception e) {
            // nop
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 获取用户金币
    public JSONObject getUserGold(String a) {
        // A swallowed failure leaves "" to be parsed. The log label says member gold even though
        // the method name says user gold.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/GetUserGold", jsonHelper);
            Log.d("bobowa", "getMemberGold result=" + bytesToString);
        } catch (Exception e) {
            // nop
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    /**
     * The post is not guarded. The entry list in "d" is parsed only when r is 1, otherwise just
     * position and title are set.
     */
    public RingList getSearchDownloadByKey(String a) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/GetSearchDownloadByKey", jsonHelper);
        JsonHelper json = new JsonHelper(bytesToString);

        RingList searchDownloadResponse = new RingList();
        searchDownloadResponse.setPosition(json.getInt("r"));
        searchDownloadResponse.setTitle(json.getString("e"));
        if (searchDownloadResponse.getPosition() == 1) {
            searchDownloadResponse.setItems(EntryParser
                    .parseEntryList(json.getJSONArray("d")));
        }
        return searchDownloadResponse;
    }

    // 获取token
    public JSONObject getToken(String params) {
        // params is used as ready-made body text rather than being built from keys. It goes
        // through postSecure to a fixed HTTPS address instead of either base URL, so useTestServer
        // has no effect here.
        JsonHelper data = new JsonHelper(params);
        Log.d("bobowa", "getToken post=" + data.toJsonString());
        String postResult = HttpClient.postSecure("https://rm.wmvideo.cn/secure/getToken.do", data);
        Log.d("bobowa", "getToken result=" + postResult);
        JsonHelper response = new JsonHelper(postResult);
        return response.toJSONObject();
    }

    /**
     * Uses the same cache-then-fallback sequence keyed by the URL, but returns the whole object
     * without checking "r".
     */
    public JSONObject getRecKeywords() {
        String url = apiBaseUrlPort80 + "GetRecKeywords";
        SharedPreferences preferences = MiscUtils.getPreferences();
        String result = "";
        try {
            result = HttpClient.get(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = preferences.getString(url, "");
            }
        } catch (Exception e) {
            result = preferences.getString(url, "");
        }
        // Logs whichever text was used, fresh or cached.
        Log.d("bobowa", "result=" + result);
        JsonHelper json = new JsonHelper(result);

        return json.toJSONObject();
    }

    public JSONObject payOp(String userID, String musicID, String cash, String payInfo) {
        // Each named argument maps to one key: userID to a, musicID to b, cash to c and payInfo to
        // d. The post is not guarded.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", userID);
        jsonHelper.put("b", musicID);
        jsonHelper.put("c", cash);
        jsonHelper.put("d", payInfo);
        Log.d("bobowa", "buy post=" + jsonHelper.toJsonString());
        String responseString = HttpClient.post(apiBaseUrl + "interface/cring/pay_op", jsonHelper);
        Log.d("bobowa", "buy result=" + responseString);
        JsonHelper response = new JsonHelper(responseString);

        return response.toJSONObject();
    }

    // 获取广告配置文件
    public JSONObject getCommentAdConfig(String userid) throws JSONException {
        // Defaults to "{}", so a caught failure parses as an empty object. A reply that is not
        // JSON makes the org.json constructor throw the declared JSONException.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", userid);


        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/sdk/comment_ad_config", jsonHelper);
            Log.d("bobowa", "result" + bytesToString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject(bytesToString);
    }

    public JSONObject getKsPayConfig() {
        // Appends a .jsp path to the 8080 base and posts an empty body; nothing is caught.
        JsonHelper jsonHelper = new JsonHelper();
        Log.d("bobowa", "ks_pay_config post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "ks_pay_config.jsp", jsonHelper);
        Log.d("bobowa", "ks_pay_config result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    public JSONObject loginVip(String a, String b) {
        // Two strings go under a and b. The request and reply are both logged, and exceptions
        // propagate.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        Log.d("bobowa", "loginVip post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "interface/v2/vlogin", jsonHelper);
        Log.d("bobowa", "loginVip result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 提现
    public JSONObject withdrawWxCash(String a, String b, String c, String d, String e, String f) {
        // Six strings under a to f. A failure leaves "{}", so the caller gets an empty object.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        jsonHelper.put("f", f);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/WXDrawCash", jsonHelper);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 获取开屏界面广告
    public JSONObject getKaiPingAd() {
        // Uses a fixed absolute URL rather than a base field, so useTestServer does not redirect
        // it. A failed GET falls back to "{}".
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.get("http://api.ringapp.example/KaiPingAD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    public JSONObject getChangeList(String userID, String cash, int page, int count) {
        // page and count are sent as ints under c and d, next to the user id and cash strings.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", userID);
        jsonHelper.put("b", cash);
        jsonHelper.put("c", page);
        jsonHelper.put("d", count);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/ChangeList", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 提现记录
    public JSONObject getDrawList(String userID) {
        // One key. A failed post yields the parse of "{}".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", userID);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/DrawList", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    public JSONObject getChangeTotal(String a, String b) {
        // Two strings under a and b, with the same "{}" fallback on failure.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/GetChangeTotal", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 获取临时背景音乐
    public String getTempBgmMusic() {
        // Returns the raw body unparsed and does not catch anything, so callers handle both
        // parsing and failures.
        String result = HttpClient.get(apiBaseUrlPort80+"TEMP_BGM_MUSIC");
        Log.d("bobowa", "result="+result);
        return result;
    }

    public JSONObject getUserContent(String a, String b, int c, int d) {
        // Two strings and two ints under a to d; the post falls back to "{}".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);

        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/GetUserContentV2", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    public JSONObject getMainFlow(String a, int b, int c) {
        // Logs the reply length rather than the body, under two tags. A failure leaves "{}".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/GetSearchDownloadMain", jsonHelper);
            Log.d("bobowa", "getMainFlow post=" + jsonHelper.toJsonString() + " result=" + bytesToString.length());
            Log.d("adbcc", "getMainFlow post=" + jsonHelper.toJsonString() + " result=" + bytesToString.length());
        } catch (Exception e) {
            // nop
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 获取点赞列表
    public JSONObject getZanList(String a, String b) {
        // Two strings under a and b. The post is not guarded.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        Log.d("bobowa", "getZanList post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/get_zan_v2", jsonHelper);
        Log.d("bobowa", "getZanList result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    public JSONObject opUserContent(String a, int b, String c, String d) {
        // b is an int, unlike the string keys around it. A failure yields the parse of "{}".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);

        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/OPUserContent", jsonHelper);
            Log.d("bobowa", "result=" + bytesToString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 用户试听
    public JSONObject countSingPreview(int id, String key, int cid, String deviceId, String startUpId) {
        // Same payload as countSingDownload: id, key and cid under a to c, and the device and
        // startup ids under x and y. Only the endpoint differs, and neither call catches
        // exceptions.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", id);
        jsonHelper.put("b", key);
        jsonHelper.put("c", cid);
        jsonHelper.put("x", deviceId);
        jsonHelper.put("y", startUpId);
        Log.d("bobowa", "ountSingPreview post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "interface/count/CountSingPreview", jsonHelper);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 购买
    public JSONObject buy(String userid, int contentID) {
        // contentID is sent as an int. A failed post leaves "" and is logged as the result.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", userid);
        jsonHelper.put("b", contentID);
        Log.d("bobowa", "buy data=" + jsonHelper.toJsonString());
        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/Buy", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("bobowa", "buy result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    public PositionedItem checkUserContent(String a) {
        // Only r and e of the reply are kept. A swallowed failure parses "" into the same object
        // instead of returning null.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/CheckUserContent", jsonHelper);

        } catch (Exception e) {
            //nop
        }
        JsonHelper response = new JsonHelper(bytesToString);
        PositionedItem deviceResponse = new PositionedItem();
        deviceResponse.setPosition(response.getInt("r"));
        deviceResponse.setTitle(response.getString("e"));
        return deviceResponse;
    }

    public JSONObject aliPreRingPay(String a, String b, String c, String d) {
        // Same key shift as the other pre-pay call: c goes to "d", d goes to "e", and key "c" is
        // always "1".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", "1");
        jsonHelper.put("d", c);
        jsonHelper.put("e", d);
        String bytesToString = "";
        try {
            Log.d("bobowa", "aliPreRingPay data=" + jsonHelper.toJsonString());
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/AliPreRingPay", jsonHelper);
            Log.d("bobowa", "aliPreRingPay result=" + bytesToString);
        } catch (Exception e) {
            // nop
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 消息通知列表
    public JSONObject getMessageGet(String a, int b, int c, int d) {

        // Log lines are prefixed with the value of d. A swallowed failure parses "".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);

        String bytesToString = "";
        try {
            Log.d("bobowa", d + "data=" + jsonHelper.toJsonString());
            bytesToString = HttpClient.post(apiBaseUrl + "interface/v2/message_get_v2", jsonHelper);
            Log.d("bobowa", d + "result=" + bytesToString);
        } catch (Exception e) {
            // nop
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 发布评论
    public JSONObject commentPublish(String a, String b, String c, int d, int e, int f, String g) {

        // Builds a nested object from a, c, e and g, then sends it under outer key "a" with b and
        // d beside it. For example, a="u1", c="n", e=3, g="p" gives the inner {a:"u1", b:"n", c:3,
        // d:"p"}.
        JsonHelper userjson = new JsonHelper();

        try {
            userjson.put("a", a);
            userjson.put("b", c);
            userjson.put("c", e);
            userjson.put("d", g);
        } catch (Exception e1) {
            // nop
        }

        Log.d("bobowa", "userjson=" + userjson.toJsonString());

        JsonHelper jsonHelper = new JsonHelper();
        // The nested object is sent as JSON text, not as a child object, so the server receives a
        // string field.
        jsonHelper.put("a", userjson.toJsonString());
        jsonHelper.put("b", b);
        jsonHelper.put("c", d);

        String bytesToString = "";
        try {
            Log.d("bobowa", "data=" + jsonHelper.toJsonString());
            bytesToString = HttpClient.post(apiBaseUrl + "interface/comment_publish_V2", jsonHelper);
            Log.d("bobowa", "result=" + bytesToString);
        } catch (Exception e1) {
            // nop
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 发布二级评论
    public JSONObject commentReply(String a, String b, int c, String d, String e, String f, int g, String h, int i, int j, String k, String l, String m) {

        // Two nested objects: a to d form the first and e to h the second. Both are sent as JSON
        // text under "b" and "c", with i, k, l and m in keys a, d, e and f.
        JsonHelper userjson1 = new JsonHelper();
        try {
            userjson1.put("a", a);
            userjson1.put("b", b);
            userjson1.put("c", c);
            userjson1.put("d", d);
        } catch (Exception e1) {
            // nop
        }

        JsonHelper userjson2 = new JsonHelper();
        try {
            userjson2.put("a", e);
            userjson2.put("b", f);
            userjson2.put("c", g);
            userjson2.put("d", h);
        } catch (Exception e1) {
            // nop
        }

        // i goes under "a" as an int, ahead of the two nested texts.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", i);
        jsonHelper.put("b", userjson1.toJsonString());
        jsonHelper.put("c", userjson2.toJsonString());
        jsonHelper.put("d", k);
        jsonHelper.put("e", l);
        jsonHelper.put("f", m);

        String bytesToString = "";
        try {
            Log.d("bobowa", "commentPublishSmall data=" + jsonHelper.toJsonString());
            bytesToString = HttpClient.post(apiBaseUrl + "interface/comment_reply_V2", jsonHelper);
            Log.d("bobowa", "result=" + bytesToString);
        } catch (Exception e1) {
            // nop
        }
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 一级评论列表
    public JSONObject getCommentRoot(int a, int b, int c, int d, String e) {
        // Four ints and a string under a to e. Failures are logged, not rethrown, and the empty
        // body is then parsed.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        Log.d("bobowa", "commentGetRoot data" + jsonHelper.toJsonString());
        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "interface/comment_get_V2", jsonHelper);
        } catch (Exception e1) {
            Log.d("bobowa", "e" + e1);
        }
        Log.d("bobowa", "result" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();

    }

    // 二级评论列表
    public JSONObject getCommentSmall(int a, String b, int c, int d, String e) {

        // Same layout as getCommentRoot except that b is a string here, not an int.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        Log.d("bobowa", "commentGetSmall data" + jsonHelper.toJsonString());
        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "interface/comment_reply_get_V2", jsonHelper);
        } catch (Exception e1) {
            Log.d("bobowa", "e" + e1);
        }
        Log.d("bobowa", "result" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();

    }

    // 评论点赞
    public JSONObject likeComment(String a, String b, int c, String d, String e, int f, String g, String h, String i) {
        // The first four arguments become a nested object, which is sent as JSON text under "a".
        JsonHelper userjson = new JsonHelper();
        userjson.put("a", a);
        userjson.put("b", b);
        userjson.put("c", c);
        userjson.put("d", d);

        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", userjson.toJsonString());
        jsonHelper.put("b", e);
        // When h is "res", key "c" carries f; otherwise it carries g. Key "f" always carries f.
        // "res".equals is null-safe, so a null h takes the g branch. For example, h="res", f=7,
        // g="9" gives c=7 and f=7.
        if ("res".equals(h)) {
            jsonHelper.put("c", f);
        } else {
            jsonHelper.put("c", g);
        }
        jsonHelper.put("d", h);
        jsonHelper.put("e", i);
        jsonHelper.put("f", f);

        Log.d("bobowa", "commentLike data" + jsonHelper.toJsonString());
        String bytesToString = "";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "interface/op_zan_v2", jsonHelper);
        } catch (Exception e1) {
            Log.d("bobowa", "e" + e1);
        }
        Log.d("bobowa", "result" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();

    }

    public JSONObject saveLoginUserInfo(int a, LoginUser b, int c) {
        // b must be non-null, because its getters run before any request. Its name, image, openid
        // and login type go under b, c, e and f, around the two ints.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b.getUserName());
        jsonHelper.put("c", b.getUserImg());
        jsonHelper.put("d", c);
        jsonHelper.put("e", b.getOpenid());
        jsonHelper.put("f", b.getLoginType());
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/SaveLoginUserInfoV2", jsonHelper);
        } catch (Exception e) {
            // nop
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 推广码
    public JSONObject genShareCode(int a, int b, String c) {

        // a and b are always sent; c is optional.
        JsonHelper jsonHelper = new JsonHelper();

        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        // A null c leaves the key out entirely rather than sending a null value.
        if (c != null) {
            jsonHelper.put("c", c);
        }

        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/GenShareCode", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 微信账号信息保存
    public JSONObject saveWxUnion(String a, String b, String c) {
        // Three strings under a to c. A failure yields the parse of "{}".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/save_wx_union", jsonHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 广点通
    public JSONObject gdtAd(int a, String b, String c, String d, String e, String f, String g, String h, String i, String j, int k, int l, int m, int n, double o, long p, int q) throws JSONException {

        // Seventeen arguments map in order onto keys a to q.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        jsonHelper.put("f", f);
        jsonHelper.put("g", g);
        jsonHelper.put("h", h);
        jsonHelper.put("i", i);
        jsonHelper.put("j", j);
        jsonHelper.put("k", k);
        jsonHelper.put("l", l);
        jsonHelper.put("m", m);
        jsonHelper.put("n", n);
        // o and p are sent as their string forms. For example, o=0.5 becomes "0.5" and p=12L
        // becomes "12".
        jsonHelper.put("o", "" + o);
        jsonHelper.put("p", "" + p);
        jsonHelper.put("q", q);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "interface/ad/GDT", jsonHelper);
        } catch (Exception e1) {
            // nop
        }
        Log.d("bobowa", "result=" + bytesToString);
        // Parsed with org.json directly. A caught failure leaves "{}", but a reply that is not
        // JSON throws the declared JSONException.
        return new JSONObject(bytesToString);
    }

    /**
     * Logs four of the arguments before building the body.
     */
    public JSONObject countGdt(String imei, String nettype, String ad_id, String act, String cate, String tag, String pos, String ad_channel) throws JSONException {
        Log.d("bobowa", "countGDT");
        Log.d("bobowa", "ad_id=" + ad_id);
        Log.d("bobowa", "act=" + act);
        Log.d("bobowa", "pos=" + pos);
        Log.d("bobowa", "ad_channel=" + ad_channel);

        JsonHelper jsonHelper = new JsonHelper();
        // The eight named arguments map in order onto keys a to h, from imei to ad_channel.
        jsonHelper.put("a", imei);
        jsonHelper.put("b", nettype);
        jsonHelper.put("c", ad_id);
        jsonHelper.put("d", act);
        jsonHelper.put("e", cate);
        jsonHelper.put("f", tag);
        jsonHelper.put("g", pos);
        jsonHelper.put("h", ad_channel);
        String bytesToString = "{}";
        try {
            bytesToString = HttpClient.post(apiBaseUrl + "/interface/count/gdt", jsonHelper);
        } catch (Exception e1) {
            // nop
        }
        // Same direct org.json parse as gdtAd, with the same JSONException on a non-JSON reply.
        return new JSONObject(bytesToString);
    }

    // 注册
    public JSONObject loginRegister(String a, String b, String c, String d, String e, String f, String g) {
        // Seven strings under a to g. The post is not guarded, so its failures reach the caller.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);
        jsonHelper.put("c", c);
        jsonHelper.put("d", d);
        jsonHelper.put("e", e);
        jsonHelper.put("f", f);
        jsonHelper.put("g", g);
        Log.d("bobowa", "loginRegister post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/Register", jsonHelper);

        Log.d("bobowa", "loginRegister result=" + bytesToString);

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 保存用户信息
    public JSONObject saveUserInfo(LoginUser user) {
        // user must be non-null. Eight getters fill keys a to h, starting with the openid.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", user.getOpenid());
        jsonHelper.put("b", user.getUserImg());
        jsonHelper.put("c", user.getUserName());
        jsonHelper.put("d", user.getSex());
        jsonHelper.put("e", user.getBirthday());
        jsonHelper.put("f", user.getInfo());
        jsonHelper.put("g", user.getIntro());
        jsonHelper.put("h", user.getBgUrl());
        Log.d("bobowa", "saveUserInfo post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/SaveUserInfo", jsonHelper);
        Log.d("bobowa", "saveUserInfo result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 关注
    public JSONObject followOp(String a, String b, boolean follow) {

        // Two ids under a and b, plus an action word in "c".
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", a);
        jsonHelper.put("b", b);

        // true sends "follow" and false sends "cancel"; there is no third state.
        if (follow) {
            jsonHelper.put("c", "follow");
        } else {
            jsonHelper.put("c", "cancel");
        }

        Log.d("bobowa", "followOP post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/v2/FollowOP", jsonHelper);
        Log.d("bobowa", "followOP result=" + bytesToString);

        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 删除评论
    public JSONObject deleteComment(int a, String b, String c) {

        // The keys are crossed: parameter a goes under "b" and b under "a". For example, (5, "u1",
        // "x") sends {b:5, a:"u1", c:"x"}.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("b", a);
        jsonHelper.put("a", b);
        jsonHelper.put("c", c);

        Log.d("bobowa", "deleteComment post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "/interface/comment_delete_V2", jsonHelper);
        Log.d("bobowa", "deleteComment result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    // 用户下载
    public JSONObject countSingDownload(int id, String key, int cid, String deviceId, String startUpId) {
        // Same body layout as countSingPreview, sent to the download counter. Nothing is caught.
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", id);
        jsonHelper.put("b", key);
        jsonHelper.put("c", cid);
        jsonHelper.put("x", deviceId);
        jsonHelper.put("y", startUpId);
        Log.d("bobowa", "CountSingDownload post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "interface/count/CountSingDownload", jsonHelper);
        return new JsonHelper(bytesToString).toJSONObject();
    }

    /**
     * Two ints under a and b to the cring free-resource endpoint; exceptions propagate.
     */
    public JSONObject getCailingFreeRes(int cnum, int key) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", cnum);
        jsonHelper.put("b", key);
        Log.d("bobowa", "getCailingFreeRes post=" + jsonHelper.toJsonString());
        String bytesToString = HttpClient.post(apiBaseUrl + "interface/cring/get_free_res", jsonHelper);
        Log.d("bobowa", "getCailingFreeRes result=" + bytesToString);
        return new JsonHelper(bytesToString).toJSONObject();
    }

}
