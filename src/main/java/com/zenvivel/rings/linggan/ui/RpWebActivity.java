/*
 * Shows a web page in a WebView and lets the page's script call back into the app through an
 * object named hb_app. The page is loaded by posting the "json" extra, passed through
 * AesCipher.encrypt, to the "link" extra. Script calls and server replies are turned into messages
 * on one main-thread Handler, which shows or hides the progress bar, shows toasts, opens external
 * links and closes the screen. A take or takeOutLink call stores its arguments in fields.
 * fetchData then sends them to the server on a worker thread, and the reply comes back as further
 * messages.
 */
package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvivel.rings.linggan.util.AesCipher;
import com.shi.lingjue.R;
import com.umeng.analytics.MobclickAgent;

import app.model.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RpWebActivity extends Activity {
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * The four arguments of the latest take or takeOutLink call. They are written on the main
     * thread by MSG_FETCH_DATA and read by fetchData.
     */
    private String takeValue1;
    private String takeValue2;
    private String takeValue3;
    private String takeValue4;
    private String extraText;

    /**
     * Link opened in a browser after a successful takeOutLink request. Only takeOutLink writes it,
     * so a take call leaves the previous value in place.
     */
    private String outLink;

    /**
     * Message codes for handler. Every UI change on this screen goes through one of them, so it
     * runs on the main thread whichever thread asked for it.
     */
    private static final int MSG_FINISH = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_HIDE_PROGRESS = 3;
    private static final int MSG_TOAST = 4;
    private static final int MSG_OPEN_URL = 5;
    private static final int MSG_FETCH_DATA = 6;

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    finish();
                    // Clearing the queue after finish drops any toast or link message still
                    // waiting behind the close request.
                    handler.removeCallbacksAndMessages(null);
                    overridePendingTransition(R.anim.out1, R.anim.out2);
                    break;
                case MSG_SHOW_PROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_PROGRESS:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case MSG_TOAST:
                    String msgText = (String) msg.obj;
                    Toast.makeText(RpWebActivity.this, msgText, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_OPEN_URL:
                    String url = (String) msg.obj;
                    // If no activity accepts the view intent, the exception is dropped and the
                    // screen stays as it was.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        RpWebActivity.this.startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
                case MSG_FETCH_DATA:
                    String[] values = (String[]) msg.obj;
                    takeValue1 = values[0];
                    takeValue2 = values[1];
                    takeValue3 = values[2];
                    takeValue4 = values[3];
                    // arg1 is 1 for take and 2 for takeOutLink. Only takeOutLink adds a fifth
                    // element, the link.
                    if (msg.arg1 == 2) {
                        outLink = values[4];
                    }
                    actionType = msg.arg1;
                    fetchData();
                    break;
            }
            return true;
        }
    };

    /**
     * Created while the activity is built on the main thread, so every callback runs on the main
     * looper.
     */
    private Handler handler = new Handler(messageCallback);
    /**
     * Request kind from the last MSG_FETCH_DATA, 1 or 2. fetchData reads it to choose what to do
     * on success.
     */
    private int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_action_web);

        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String link = (String) getIntent().getSerializableExtra("link");
        String json = (String) getIntent().getSerializableExtra("json");

        // Registered before the first load, so the page's script can reach close, take and
        // takeOutLink under the name hb_app.
        webView.addJavascriptInterface(new JsBridge(this), "hb_app");

        // The string bytes of the ciphered json extra become the POST body sent to link.
        webView.postUrl(link, AesCipher.encrypt(json).getBytes());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default lets each navigation load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_FINISH);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared so no toast, link or finish request runs after destruction.
        // The WebView is then stopped, emptied and destroyed.
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.out1, R.anim.out2);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once with the exit animation, rather than stepping back
        // through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * The request fields are copied into finals before the thread starts, so the worker sends the
     * values as they were at this call, even if a later script call overwrites the fields. If r is
     * 1, type 1 toasts the server's e text and then closes, and type 2 opens the stored link. Any
     * other r toasts the e text. A null reply does nothing, and a missing key only prints the JSON
     * error.
     */
    private void fetchData() {
        final String value1 = takeValue1;
        final String value2 = takeValue2;
        final String value3 = takeValue3;
        final String value4 = takeValue4;
        final String link = outLink;
        final int type = actionType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = ServerApi.getInstance().takeRp(value1, value2, value3, value4);
                try {
                    if (obj != null && obj.getInt("r") == 1) {
                        if (type == 1) {
                            Message msg = new Message();
                            msg.what = MSG_TOAST;
                            msg.obj = obj.getString("e");
                            handler.sendMessage(msg);
                            // Sent after the toast message, so the toast is handled first.
                            // MSG_FINISH then clears whatever is queued after it.
                            handler.sendEmptyMessage(MSG_FINISH);
                        }
                        if (type == 2) {
                            Message msg = new Message();
                            msg.what = MSG_OPEN_URL;
                            msg.obj = link;
                            handler.sendMessage(msg);
                        }
                    } else if (obj != null) {
                        Message msg = new Message();
                        msg.what = MSG_TOAST;
                        msg.obj = obj.getString("e");
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private class JsBridge {
        Context context;

        public JsBridge(Context c) {
            context = c;
        }

        /**
         * Script calls these methods on a WebView thread, not the main thread, so each one only
         * posts a message to handler.
         */
        @JavascriptInterface
        public void close() {
            handler.sendEmptyMessage(MSG_FINISH);
        }

        @JavascriptInterface
        public void take(String value1, String value2, String value3, String value4) {
            Message msg = new Message();
            msg.what = MSG_FETCH_DATA;
            msg.arg1 = 1;
            msg.obj = new String[]{value1, value2, value3, value4};
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void takeOutLink(String value1, String value2, String value3, String value4, String link) {
            Message msg = new Message();
            msg.what = MSG_FETCH_DATA;
            msg.arg1 = 2;
            msg.obj = new String[]{value1, value2, value3, value4, link};
            handler.sendMessage(msg);
        }
    }
}
