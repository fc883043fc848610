/*
 * Builds JSON request bodies with short keys, posts them to fixed server endpoints and returns
 * each reply as a JSONObject. Each public method fills a new JsonWrapper with its arguments under
 * single-letter keys, calls HttpPoster.post with baseUrl plus a path, and wraps the reply string
 * in another JsonWrapper. Callers share one object obtained from getInstance. The three red-packet
 * calls turn any exception into an empty JSON object; the other four let it reach the caller.
 */
package app.network.api;

import android.util.Log;

import com.velrario.app.linggan.util.HttpPoster;
import com.velrario.app.linggan.util.JsonWrapper;

import org.json.JSONObject;

/**
 * 服务相关接口的统一管理。
 */
public class ServerApi {
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static ServerApi instance;
	private boolean debugMode = false;
	/**
	 * Field initializers run in order, so debugMode is already false here and the second address
	 * is chosen; changing debugMode later does not alter the URLs.
	 */
	private final String baseUrl = debugMode ? "http://192.168.1.153:8080/"
			: "http://api.service.example:8080/";
	private final String baseUrlPort80 = debugMode ? "http://192.168.1.153:80/"
			: "http://api.service.example:80/";
	private final String altBaseUrl = debugMode ? "http://192.168.1.156:8080"
			: "http://www.service.example:8080";

	private ServerApi() {
	}

	public static ServerApi getInstance() {
		if (instance == null ) {
			instance = new ServerApi();
		}
		return instance;
	}

	public JSONObject pushMessage(String pulishId, String content) {
		JsonWrapper postData = new JsonWrapper();
		// The single-letter keys are the request field names, so renaming one changes what the
		// server receives.
		postData.putString("a", pulishId);
		postData.putString("b", content);
		// Logs the full request body here, and the raw reply after the post, under the netdebug
		// tag.
		Log.d("netdebug", "get_data post=" + postData.toJsonString());
		String result = HttpPoster.post(baseUrl + "/interface/push/push",
				postData);
		Log.d("netdebug", "get_data result=" + result);
		return new JsonWrapper(result).getJson();
	}

	public JSONObject anonymousLogin(String packageName, String languageCode,
			String validCode, String validPhone) {
		JsonWrapper postData = new JsonWrapper();
		postData.putString("a", packageName);
		postData.putString("b", languageCode);
		postData.putString("x", validCode);
		postData.putString("y", validPhone);
		// There is no catch here, so anything HttpPoster.post throws reaches the caller.
		String result = HttpPoster.post(baseUrl + "/interface/AnonyLogin",
				postData);
		return new JsonWrapper(result).getJson();
	}

	public JSONObject takeRedPacket(String appCode, String channelCode,
			String pid, String userId) {
		JsonWrapper postData = new JsonWrapper();
		postData.putString("a", appCode);
		postData.putString("b", channelCode);
		postData.putString("c", pid);
		postData.putString("d", userId);

		String result;
		try {
			result = HttpPoster.post(baseUrl + "/interface/TakeRP", postData);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the reply becomes "{}", so the caller gets an empty JSON object
			// instead of an error.
			result = "{}";
		}

		return new JsonWrapper(result).getJson();
	}

	public JSONObject countDownloadPlayInfo(String packageName,
			String languageCode, String blockName, String url, String isPlay,
			String isDownload) {
		JsonWrapper postData = new JsonWrapper();
		postData.putString("a", packageName);
		postData.putString("b", languageCode);
		postData.putString("c", blockName);
		postData.putString("d", url);
		// isPlay and isDownload are strings, sent exactly as given under the keys x and y.
		postData.putString("x", isPlay);
		postData.putString("y", isDownload);
		Log.d("netdebug", "countDwonloadPlayInfo==" + postData.toJsonString());
		String result = HttpPoster.post(baseUrl
				+ "/interface/count/CountDownloadPlayInfo", postData);
		return new JsonWrapper(result).getJson();
	}

	public JSONObject loadClientRedPacket(String channelCode) {
		JsonWrapper postData = new JsonWrapper();
		postData.putString("a", channelCode);
		String result;
		try {
			result = HttpPoster.post(baseUrl + "/interface/LoadClientRP", postData);
		} catch (Exception e) {
			e.printStackTrace();
			result = "{}";
		}

		return new JsonWrapper(result).getJson();

	}

	public JSONObject checkBlackList(String apkVersion, String type) {
		JsonWrapper postData = new JsonWrapper();
		postData.putString("a", apkVersion);
		postData.putString("b", type);

		String result = HttpPoster
				.post(baseUrl + "/interface/push/check_black", postData);

		return new JsonWrapper(result).getJson();
	}

	public JSONObject sendRedPacket(String channelCode, String pid,
			String userId) {
		JsonWrapper postData = new JsonWrapper();
		postData.putString("a", channelCode);
		postData.putString("b", pid);
		postData.putString("c", userId);
		String result;
		try {
			result = HttpPoster.post(baseUrl + "/interface/RP", postData);
		} catch (Exception e) {
			e.printStackTrace();
			result = "{}";
		}

		return new JsonWrapper(result).getJson();
	}
}
