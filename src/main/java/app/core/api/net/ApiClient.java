package app.core.api.net;

import android.util.Log;

import com.zenvivel.rings.linggan.util.HttpClient;
import com.zenvivel.rings.linggan.util.JsonHelper;

import org.json.JSONObject;

/**
 * 通知接口: 设备校验与通知列表 (worker thread only; replies are {r, d})
 */
public class ApiClient {
    private static ApiClient instance;
    private final String apiBaseUrl = "http://api.ringapp.example:8080/";

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * a imei, b imsi -> {r}; r == 1 lets this device receive notifications.
     */
    public JSONObject checkDevice(String imei, String imsi) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", imei);
        jsonHelper.put("b", imsi);
        String result = HttpClient.post(apiBaseUrl + "interface/notice/CheckDevice", jsonHelper);
        Log.d("lgdev", "checkDevice result=" + result);
        return new JsonHelper(result).toJSONObject();
    }

    /**
     * a plugin package, b channel -> {r, d:[{a id, b title, c subtitle, d type, e {...}, f icon url,
     * g link, h style, i text}]}.
     */
    public JSONObject getNotificationList(String pkg, String channel) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", pkg);
        jsonHelper.put("b", channel);
        String result = HttpClient.post(apiBaseUrl + "interface/notice/GetNotificationList", jsonHelper);
        Log.d("lgdev", "getNotificationList result=" + result);
        return new JsonHelper(result).toJSONObject();
    }

    /**
     * a device id, b subscriber id, c channel -> {r, d packet id}; the call-time red packet popup
     * fetches its packet here.
     */
    public JSONObject fetchRedPacket(String deviceId, String subscriberId, String channel) {
        JsonHelper jsonHelper = new JsonHelper();
        jsonHelper.put("a", deviceId);
        jsonHelper.put("b", subscriberId);
        jsonHelper.put("c", channel);
        String result = HttpClient.post(apiBaseUrl + "interface/notice/GetRedPacket", jsonHelper);
        Log.d("lgdev", "fetchRedPacket result=" + result);
        return new JsonHelper(result).toJSONObject();
    }
}
