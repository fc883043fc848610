/*
 * Turns user actions (login, permission prompts, video, recharge, upload and version-update
 * clicks) into analytics events. Each static method writes a debug log line under the shared tag,
 * builds a fresh string map of parameters, and passes the map with its own fixed event code, from
 * 2100 to 2125, to recordEvent on UIApplication.instance. The methods keep no state besides the
 * tag and need no call order. Each call reads UIApplication.instance, so it must already be
 * assigned before any of these methods runs.
 */
package app.analytics.events;

import android.util.Log;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;

import java.util.HashMap;

public class UmengEvents {

    /**
     * Tag used by every Log.d call in this class, so all of these events can be filtered from
     * logcat under one name.
     */
    static String logTag = "UmengStatistics";

    public static void clickLoginNow() {
        Log.d(logTag, "点击立即登录");
        // Events with no argument still send one entry whose key and value are both the logged
        // label, so the map passed to recordEvent is never empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("点击立即登录", "点击立即登录");
        UIApplication.instance.recordEvent("2100", map);
    }

    public static void loginSuccess() {
        Log.d(logTag, "登录成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("登录成功", "登录成功");
        UIApplication.instance.recordEvent("2101", map);
    }

    public static void clickGoToPermissionPage() {
        Log.d(logTag, "点击跳转权限页");
        HashMap<String, String> map = new HashMap<>();
        map.put("点击跳转权限页", "点击跳转权限页");
        UIApplication.instance.recordEvent("2102", map);
    }

    public static void clickOneKeyPermission() {
        Log.d(logTag, "点击一键权限");
        HashMap<String, String> map = new HashMap<>();
        map.put("点击一键权限", "点击一键权限");
        UIApplication.instance.recordEvent("2103", map);
    }

    public static void clickFloatWindowPermission(boolean canJump) {
        Log.d(logTag, "点击悬浮窗权限");
        HashMap<String, String> map = new HashMap<>();
        // The boolean becomes a text value under a single key, so recordEvent only receives
        // strings; for example, canJump false sends the value "no" with code 2104.
        if (canJump) {
            map.put("是否可跳转", "yes");
        } else {
            map.put("是否可跳转", "no");
        }
        UIApplication.instance.recordEvent("2104", map);
    }

    public static void clickSystemSettingsPermission() {
        Log.d(logTag, "点击系统设置权限");
        HashMap<String, String> map = new HashMap<>();
        map.put("点击系统设置权限", "点击系统设置权限");
        UIApplication.instance.recordEvent("2105", map);
    }

    public static void clickDefaultDialerPermission(boolean fromHomePage) {
        Log.d(logTag, "点击默认拨号权限");
        HashMap<String, String> map = new HashMap<>();
        // Both branches use the same key and differ only in the value. A call from the home page
        // sends the home-page label, and any other call repeats the key as its value, all under
        // code 2106.
        if (fromHomePage) {
            map.put("点击默认拨号权限", "首页出现");
        } else {
            map.put("点击默认拨号权限", "点击默认拨号权限");
        }

        UIApplication.instance.recordEvent("2106", map);
    }

    public static void clickRecordPermission() {
        Log.d(logTag, "点击录音权限");
        HashMap<String, String> map = new HashMap<>();
        map.put("点击录音权限", "点击录音权限");
        UIApplication.instance.recordEvent("2107", map);
    }

    public static void recordPermissionGranted() {
        Log.d(logTag, "录音权限成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("录音权限成功", "录音权限成功");
        UIApplication.instance.recordEvent("2108", map);
    }

    public static void clickSmsPermission() {
        Log.d(logTag, "点击短信权限");
        HashMap<String, String> map = new HashMap<>();
        map.put("点击短信权限", "点击短信权限");
        UIApplication.instance.recordEvent("2109", map);
    }

    public static void smsPermissionGranted() {
        Log.d(logTag, "短信权限成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("短信权限成功", "短信权限成功");
        UIApplication.instance.recordEvent("2110", map);
    }

    public static void searchUsefulContent(String content) {
        Log.d(logTag, "搜索有用内容");
        HashMap<String, String> map = new HashMap<>();
        // The search text is stored as given. HashMap accepts null values, so a null content
        // reaches recordEvent as a null entry rather than failing here.
        map.put("搜索内容", content);
        UIApplication.instance.recordEvent("2111", map);
    }

    public static void clickRecommendedVideo(int position, VideoInfo video) {
        Log.d(logTag, "点击6个视频推荐位");
        // The map is a raw HashMap, so nothing forces its values to be strings. Adding an empty
        // string turns each value into one, for example position 3 becomes "3".
        HashMap map = new HashMap<>();
        map.put("位置", position + "");
        // video must not be null, because getId is called on it directly.
        map.put("视频id", video.getId() + "");
        UIApplication.instance.recordEvent("2112", map);
    }

    public static void setVideoSuccess(String videoId) {
        Log.d(logTag, "设置视频成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("视频id", videoId);
        UIApplication.instance.recordEvent("2113", map);
    }

    public static void liveWallpaperSuccess(String videoId) {
        Log.d(logTag, "动态桌面成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("视频id", videoId);
        UIApplication.instance.recordEvent("2114", map);
    }

    public static void likeSuccess(String videoId) {
        Log.d(logTag, "点赞成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("视频id", videoId);
        UIApplication.instance.recordEvent("2115", map);
    }

    public static void shareSuccess() {
        Log.d(logTag, "分享成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("分享成功", "分享成功");
        UIApplication.instance.recordEvent("2116", map);
    }

    public static void videoPageClickRecharge(String videoId) {
        Log.d(logTag, "视频页点充值");
        HashMap<String, String> map = new HashMap<>();
        map.put("视频id", videoId);
        UIApplication.instance.recordEvent("2117", map);
    }

    public static void rechargeSuccess(String gold) {
        Log.d(logTag, "充值成功");
        HashMap<String, String> map = new HashMap<>();
        // The amount arrives already as text and is forwarded unchanged under the key "gold".
        map.put("gold", gold);
        UIApplication.instance.recordEvent("2118", map);
    }

    public static void clickUploadVideo() {
        Log.d(logTag, "点击上传视频");
        HashMap<String, String> map = new HashMap<>();
        map.put("点击上传", "点击上传");
        UIApplication.instance.recordEvent("2119", map);
    }

    public static void uploadSuccess(String fileName) {
        Log.d(logTag, "上传成功");
        HashMap<String, String> map = new HashMap<>();
        map.put("fileName", fileName);
        UIApplication.instance.recordEvent("2120", map);
    }

    public static void clickUseShoot(String musicId) {
        Log.d(logTag, "点击使用拍摄");
        HashMap<String, String> map = new HashMap<>();
        map.put("音乐id", musicId);
        UIApplication.instance.recordEvent("2121", map);
    }

    public static void settingsPageClickRecharge() {
        Log.d(logTag, "设置页点击充值");
        HashMap<String, String> map = new HashMap<>();
        // Takes no parameter, so the location value is a fixed label and every call sends
        // identical data with code 2122.
        map.put("位置", "我的界面");
        UIApplication.instance.recordEvent("2122", map);
    }

    public static void clickBuyNow(String orderId) {
        Log.d(logTag, "点击立即购买");
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        UIApplication.instance.recordEvent("2123", map);
    }

    public static void clickVersionUpdate(String value) {
        Log.d(logTag, "点击版本更新");
        HashMap<String, String> map = new HashMap<>();
        // The caller's value is sent unchanged under the update key, so this method fixes only the
        // event code 2124.
        map.put("点击更新", value);
        UIApplication.instance.recordEvent("2124", map);
    }

    public static void clickVersionUpdateDetail(int id, String url, String time) {
        // The log text is the same as in clickVersionUpdate, so only event code 2125 and its id,
        // url and time parameters tell the two calls apart.
        Log.d(logTag, "点击版本更新");
        HashMap map = new HashMap<>();
        // id is converted to a string by concatenation, while url and time are stored as given,
        // even if null.
        map.put("id", id + "");
        map.put("url", url);
        map.put("time", time);
        UIApplication.instance.recordEvent("2125", map);
    }

}
