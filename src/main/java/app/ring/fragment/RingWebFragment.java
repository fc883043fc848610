/*
 * Pairs a WebView page with a paged ListView of UserSession rows loaded 100 at a time from the
 * server. prepareRing fetches a ticket and then a token on a worker thread and posts AUDITION for
 * type 0 or BUY otherwise; both poll every 200 ms until the page has loaded and then call the
 * page's LG functions with contentId and token. The page answers through the JsBridge object
 * registered as android, whose callbacks only store values and post to handler. The handler plays
 * the audition stream, follows a finished order with setRing, opens login or shows a toast.
 * Playback pauses when the fragment is hidden or paused.
 */
package app.ring.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import app.model.ServerApi;
import app.ring.adapter.RingtoneListAdapter;
import app.config2.RingManager;
import app.model3.UserSession;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.LoginActivity;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingWebFragment extends Fragment {
    /**
     * Rows shown by the adapter; grown only on the handler's thread from pages posted with
     * MSG_REFRESH.
     */
    private List<UserSession> items = new LinkedList<UserSession>();
    /**
     * Set while a prepareRing worker runs and cleared in its finally block; a call made meanwhile
     * only shows a wait toast.
     */
    boolean loading;
    /**
     * Next list page to request; an int field starts at 0, so the first request asks for page 0,
     * and it advances only after a reply whose r equals 1.
     */
    public int page;
    private final int MSG_TOAST = 0;
    private final int MSG_STATE_ONE = 1;
    private final int MSG_AUDITION = 2;
    private final int MSG_STATE_THREE = 3;
    private final int MSG_BUY = 5;
    private final int MSG_SET_RING = 6;
    private final int MSG_LOGIN = 7;
    private final int MSG_UPDATE_LIST = 8;
    public final int MSG_PLAY = 10;
    public final int MSG_PAUSE = 11;
    public final int MSG_REFRESH = 12;
    String startUrl = "https://h5.douring.com/#/index?lid=YOUR_LID&mid=YOUR_MID";
    /**
     * contentId and token are the two arguments of every page call; prepareRing sets contentId and
     * the order callback may replace it.
     */
    String contentId;
    String token;
    String musicUrl;
    /**
     * Written just before each MSG_TOAST is posted; if two toasts are queued, both show the text
     * written last.
     */
    private String toastText;
    /**
     * Fetched by prepareRing only while empty, then reused by later calls.
     */
    private String ticket;
    private WebView webView;
    private ListView listView;
    /**
     * Set by onPageFinished; AUDITION and BUY are held back until it is true.
     */
    private boolean ready;
    /**
     * -1 means nothing is playing; onPrepared starts the stream only while it is not -1.
     */
    public int playingPosition = -1;
    /**
     * Lets only one page request run at a time; set before the network check and cleared on every
     * exit path.
     */
    public boolean loadingMore;

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A worker may post after onDestroy; a detached fragment has no context to act on.
            if (getContext() == null) {
                return false;
            }
            switch (msg.what) {
                case MSG_TOAST:
                    ToastUtil.show(getContext(), toastText);
                    break;
                case MSG_AUDITION:
                    // retry until the page is ready
                    if (ready) {
                        sendAuditionJs();
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_AUDITION, 200);
                    }
                    break;
                // Same polling as AUDITION. Example: if the page finishes 700 ms after the first
                // try, checks run at 0, 200, 400, 600 and 800 ms, and the order is sent at 800 ms.
                case MSG_BUY:
                    if (ready) {
                        sendBuyJs();
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_BUY, 200);
                    }
                    break;
                case MSG_SET_RING:
                    // Not gated on ready: this is posted from the page's own order callback, so
                    // the page has already loaded.
                    sendSetRingJs();
                    break;
                case MSG_LOGIN:
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
                case MSG_UPDATE_LIST:
                    // Attaches the adapter to the list view; later changes to items only need
                    // notifyDataSetChanged.
                    adapter.setData(RingWebFragment.this, items);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_REFRESH:
                    // A loaded page comes with the message and joins the list here, on the
                    // thread that the adapter reads it on.
                    if (msg.obj != null) {
                        items.addAll((List<UserSession>) msg.obj);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // reset() returns the player to its idle state, which setDataSource requires,
                // whatever was playing before. The stream prepares off the UI thread and starts
                // once ready, unless a pause came first. Any failure is only logged, and the list
                // still refreshes.
                case MSG_PLAY:
                    try {
                        player.reset();
                        player.setDataSource(musicUrl);
                        player.setLooping(true);
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (playingPosition != -1) {
                                    mp.start();
                                }
                            }
                        });
                        player.prepareAsync();
                    } catch (Exception e) {
                        Log.d("bobowa", "PLAY_MUSIC e=" + e.toString());
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_PAUSE:
                    // pause() can throw when the player is in a state that does not allow pausing;
                    // that is only logged, and playingPosition is already -1, so a stream still
                    // preparing will not start either.
                    playingPosition = -1;
                    adapter.notifyDataSetChanged();
                    try {
                        player.pause();
                    } catch (Exception e) {
                        Log.d("bobowa", "PAUSE_MUSIC e=" + e.toString());
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment; every message above is
     * handled there, in posting order.
     */
    public Handler handler = new Handler(messageCallback);
    /**
     * One player for the fragment's life: each PLAY resets and reuses it, and onDestroy releases
     * it.
     */
    MediaPlayer player = new MediaPlayer();
    public RingtoneListAdapter adapter = new RingtoneListAdapter();

    /**
     * Posts instead of pausing directly, so the pause runs after any PLAY already queued.
     */
    public void pauseMusic() {
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    /**
     * The page calls these methods on a WebView background thread, which is why each one only sets
     * fields and posts to handler.
     */
    private class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onMiguCrbtFreeOrderFinish(String status, String contentId, String message) {
            Log.d("bobowa", "onMiguCrbtFreeOrderFinish status==" + status);
            Log.d("bobowa", "onMiguCrbtFreeOrderFinish contentId==" + contentId);
            Log.d("bobowa", "onMiguCrbtFreeOrderFinish message==" + message);
            // Status 1 means the order went through: the content id the page reports is kept and
            // the ring is set next. Status 0 with that exact message opens login; every other
            // outcome shows a failure toast.
            if ("1".equals(status)) {
                RingWebFragment.this.contentId = contentId;
                handler.sendEmptyMessage(MSG_SET_RING);
            } else if ("0".equals(status) && "订购免费彩铃失败：无免费策略".equals(message)) {
                handler.sendEmptyMessage(MSG_LOGIN);
            } else {
                toastText = "订购失败";
                handler.sendEmptyMessage(MSG_TOAST);
            }
        }

        @JavascriptInterface
        public void onSetRingFinish(String status, String contentId, String message) {
            Log.d("bobowa", "onSetRingFinish status==" + status);
            Log.d("bobowa", "onSetRingFinish contentId==" + contentId);
            Log.d("bobowa", "onSetRingFinish message==" + message);
            // Only success is reported to the user; other statuses are only logged.
            if ("1".equals(status)) {
                toastText = "设置彩铃成功";
                handler.sendEmptyMessage(MSG_TOAST);
            }
        }

        @JavascriptInterface
        public void onPlayMusic(String status, String url) {
            Log.d("bobowa", "onPlayMusic status==" + status);
            Log.d("bobowa", "onPlayMusic url==" + url);
            // Status 1 plays the given url, 0 shows a failure toast, and any other status is only
            // logged.
            if ("1".equals(status)) {
                musicUrl = url;
                handler.sendEmptyMessage(MSG_PLAY);
            }
            if ("0".equals(status)) {
                toastText = "试听失败";
                handler.sendEmptyMessage(MSG_TOAST);
            }
        }
    }

    /**
     * Copies the page's console output to logcat; returning the superclass result keeps the
     * default handling.
     */
    private class ConsoleChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            int line = consoleMessage.lineNumber();
            String sourceID = consoleMessage.sourceId();
            String log = String.format("[%s] sourceID: %s lineNumber: %d message: %s", consoleMessage.message(), sourceID, line, message);
            Log.d("bobowa", log);
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.i("bobowa", String.format("sourceID: %s lineNumber: %d message: %s", sourceID, lineNumber, message));
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    /**
     * Builds LG.<function>(contentId, token) with both values as quoted JavaScript strings, since
     * JSONObject.quote escapes quotes and backslashes. String.valueOf turns null into the text
     * null, so contentId 123 with no token gives LG.setRing("123","null"). evaluateJavascript
     * exists from API 19; older versions run the script as a javascript: URL.
     */
    private void callPageFunction(String function) {
        String script = "LG." + function + "(" + JSONObject.quote(String.valueOf(contentId)) + ","
                + JSONObject.quote(String.valueOf(token)) + ")";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    public void sendBuyJs() {
        Log.d("bobowa", "sendJsBuyRing==" + token);
        // webView is null after onDestroy, and the call is then dropped.
        if (webView != null) {
            callPageFunction("miguCrbtFreeOrder");
        }
    }

    public void sendAuditionJs() {
        Log.d("bobowa", "sendJsMusic contentid==" + contentId);
        Log.d("bobowa", "sendJsMusic token==" + token);
        if (webView != null) {
            callPageFunction("getAuditionToneUrl");
        }
    }

    public void sendSetRingJs() {
        Log.d("bobowa", "sendJsSetRing==" + token);
        if (webView != null) {
            callPageFunction("setRing");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_index_cailing, container, false);
        webView = (WebView) root.findViewById(R.id.webview);
        listView = (ListView) root.findViewById(R.id.listview);
        Random mRandom = new Random();
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 0 is SCROLL_STATE_IDLE; a load starts when scrolling stops with the last row
                // visible and no load running.
                if (i == 0 && listView.getLastVisiblePosition() == (listView.getCount() - 1) && !loadingMore) {
                    loadingMore = true;
                    NetworkUtil networkUtil = new NetworkUtil();
                    if (networkUtil.isNetworkConnected(UIApplication.instance)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 100 rows per page; only a reply whose r equals 1 adds rows
                                    // and advances page.
                                    JSONObject jsonObject = ServerApi.getInstance().getCailingFreeRes(page, 100);
                                    if (jsonObject != null) {
                                        if (jsonObject.getInt("r") == 1) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("d");
                                            // Rows collect in a local list and reach items through
                                            // the message, so this thread never changes the list
                                            // the adapter reads.
                                            List<UserSession> loaded = new LinkedList<UserSession>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject json = jsonArray.getJSONObject(i);
                                                UserSession userSession = new UserSession();
                                                userSession.setUid(json.getString("a"));
                                                userSession.setNickname(json.getString("b"));
                                                userSession.setToken(json.getString("c"));
                                                userSession.setAvatar(json.getString("d"));
                                                userSession.setTimestamp(json.getLong("e"));
                                                loaded.add(userSession);
                                            }
                                            handler.obtainMessage(MSG_REFRESH, loaded).sendToTarget();
                                            // A failed or rejected reply leaves page unchanged, so
                                            // the next idle scroll at the end asks for the same
                                            // page again.
                                            page++;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("bobowa", "e=" + e);
                                } finally {
                                    // Cleared after success, failure and exception alike, so the
                                    // next scroll can load again.
                                    loadingMore = false;
                                }
                            }
                        }).start();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                        loadingMore = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        };
        listView.setOnScrollListener(scrollListener);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setDomStorageEnabled(true); //启用或禁用DOM存储API
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新的窗口
        websettings.setSupportZoom(true);//设置是否支持缩放，一般和BuiltInZoomControls一起使用
        websettings.setBuiltInZoomControls(true); //是否设置缩放按钮
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setLoadsImagesAutomatically(true);
        // Lets the page start media without a tap.
        websettings.setMediaPlaybackRequiresUserGesture(false);
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT > 21) {
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back steps through the page history first; returning false when there is
                        // none lets the key reach the activity.
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The page calls back through the bridge; the JS calls wait for ready, set once it has loaded.
        webView.addJavascriptInterface(new JsBridge(getContext()), "android");
        webView.setWebChromeClient(new ConsoleChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stays true after the first load; the AUDITION and BUY cases poll it.
                ready = true;
            }
        });
        webView.loadUrl(startUrl);
        // Attaches the adapter and loads the first page, as an idle scroll at the list end does.
        handler.sendEmptyMessage(MSG_UPDATE_LIST);
        scrollListener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return root;
    }

    @Override
    public void onDestroy() {
        // Clears the page and its history and detaches the view before destroying it; the null
        // left behind makes the send methods skip their calls.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Drops queued messages, such as an AUDITION still polling every 200 ms, so they do not
        // run after teardown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops playback the same way onPause does.
        if (hidden)
            handler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToTop() {
        // listView exists only after onCreateView.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * type 0 previews the ring and any other value orders it; position becomes the playing row and
     * contentId1 the content sent to the page.
     */
    public void prepareRing(int type, int position, String contentId1) {
        if (loading) {
            ToastUtil.show(getContext(), getContext().getString(R.string.crop__wait));
            return;
        }
        playingPosition = position;
        contentId = contentId1;
        loading = true;
        // For a preview the list refreshes at once; MSG_REFRESH without a page attached only
        // redraws.
        if (type == 0)
            handler.sendEmptyMessage(MSG_REFRESH);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An order first checks the account with payOp, passing the openid, the openid
                    // without DT_, the subscriber id and query. r equal to -1 opens login, a null
                    // reply or any other value besides 1 shows the busy toast, and only r equal to
                    // 1 goes on.
                    if (type != 0) {
                        String id = RingManager.loginUser.getOpenid();
                        Log.d("bobowa", "id=" + id);
                        String userId = id.replace("DT_", "");
                        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        String IMSI = telephonyManager.getSubscriberId();
                        JSONObject jsonObject = ServerApi.getInstance().payOp(id, userId, IMSI, "query");
                        if (jsonObject == null || jsonObject.getInt("r") != 1) {
                            if (jsonObject != null && jsonObject.getInt("r") == -1) {
                                handler.sendEmptyMessage(MSG_LOGIN);
                                return;
                            }
                            toastText = "服务忙";
                            handler.sendEmptyMessage(MSG_TOAST);
                            return;
                        }
                    }
                    // After one successful fetch, later calls go straight to the token request.
                    if (ticket == null || "".equals(ticket)) {
                        String id = RingManager.loginUser.getOpenid().replace("DT_", "");
                        JSONObject jsondata = ServerApi.getInstance().getPayKey(id);
                        if (jsondata != null) {
                            if (jsondata.getInt("r") == 1) {
                                ticket = jsondata.getString("d");
                            }
                        }
                    }
                    // A token is taken from data[0] only when status is 0; the message posted then
                    // depends on type, and the page call waits for ready.
                    JSONObject tokenJson = ServerApi.getInstance().getToken(ticket);
                    if (tokenJson != null) {
                        if (tokenJson.getInt("status") == 0) {
                            JSONArray array = tokenJson.getJSONArray("data");
                            token = array.getString(0);
                            if (type == 0)
                                handler.sendEmptyMessage(MSG_AUDITION);
                            else
                                handler.sendEmptyMessage(MSG_BUY);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("bobowa", "e=" + e);
                } finally {
                    // Runs on every exit, including the early returns above and any exception, so
                    // a later prepareRing call is not blocked.
                    loading = false;
                }
            }
        }).start();
    }
}
