/*
 * Displays the page given by the "link" intent extra in a WebView with JavaScript and DOM storage
 * turned on, under a back button and a progress bar. The page-start and page-finish callbacks and
 * the back button post what-codes to a Handler. Its callback changes the bar's visibility or
 * closes the screen, so all view changes go through one message switch. onDestroy clears that
 * queue before tearing down the WebView, and onPause/onResume report to MobclickAgent.
 */
package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.shi.lingjue.R;
import com.umeng.analytics.MobclickAgent;

public class ActionWebActivity extends Activity {

    private static final int MSG_CLOSE = 1;

    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_HIDE_PROGRESS = 3;

    private static final int MSG_TOAST = 4;

    private WebView webView;

    private ProgressBar progressBar;

    private String linkUrl;

    /**
     * Returning true marks each message as handled, so the Handler's own handleMessage is not
     * called; MSG_TOAST expects a String in msg.obj.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLOSE:
                    finish();
                    overridePendingTransition(R.anim.out1, R.anim.out2);
                    break;

                case MSG_SHOW_PROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case MSG_HIDE_PROGRESS:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;

                case MSG_TOAST:
                    String content = (String)msg.obj;
                    Toast.makeText(ActionWebActivity.this, content, Toast.LENGTH_SHORT).show();
                    break;
            }

            return true;
        }
    };

    /**
     * Built while the activity is constructed on the UI thread, so it uses that thread's Looper
     * and its callback may touch views.
     */
    private Handler handler = new Handler(messageCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_action_web);

        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar)findViewById(R.id.pb);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_CLOSE);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        String link = (String)getIntent().getSerializableExtra("link");

        webView.loadUrl(link);

        webView.setWebViewClient(new android.webkit.WebViewClient() {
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
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing every pending message first keeps a queued progress or close message from
        // running against views that are about to be destroyed.
        handler.removeCallbacksAndMessages(null);

        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // Back always closes the screen and consumes the event, so it never steps back through the
        // WebView's history.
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

}
