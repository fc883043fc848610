package com.velrario.app.linggan.service.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.util.JsonCipher;

/**
 * 红包显示
 *
 * 收到一个红包后弹出的页面，是网页，跳转到拆开红包的网页
 *
 */
public class RpWebActivity extends Activity {

    private WebView webView;
    private String title;
    private final static int MSG_CLOSE = 1;
    private final static int MSG_ERROR = 2;
    private final static int MSG_PROGRESS = 3;
    private final static int MSG_DONE = 4;
    private final static int MSG_SHOW_RESULT = 5;
    private final static int MSG_PAYMENT = 6;
    ProgressBar progressBar;

    private Handler.Callback messageCallback = new WebMessageCallback(this);
    Handler handler = new Handler(messageCallback);

    String webLink;
    String payeeName;
    int resultType;
    String note;
    String amount;
    String extraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.lgaar_app_action_web);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String strUrl = (String) getIntent().getSerializableExtra("link");
        Object object = getIntent().getSerializableExtra("json");
        String strJson = (String) object;
        webView.addJavascriptInterface(new JsBridge(this), "hb_app");
        webView.postUrl(strUrl, JsonCipher.encrypt(strJson).getBytes());

        webView.setWebViewClient(new WebPageClient(this));

        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.out1, R.anim.out2);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网页JS调用的接口
     */
    private class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        // The page calls these bridge methods by the name "a".
        @JavascriptInterface
        public void a() {
            handler.sendEmptyMessage(MSG_CLOSE);
        }

        @JavascriptInterface
        public void a(String webLink, String payeeName, String amount, String note) {
            RpWebActivity.this.webLink = webLink;
            RpWebActivity.this.payeeName = payeeName;
            RpWebActivity.this.amount = amount;
            RpWebActivity.this.note = note;
            RpWebActivity.this.resultType = 1;
            Message msg = new Message();
            msg.what = MSG_PAYMENT;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void a(String webLink, String payeeName, String amount, String note, String extraInfo) {
            RpWebActivity.this.webLink = webLink;
            RpWebActivity.this.payeeName = payeeName;
            RpWebActivity.this.amount = amount;
            RpWebActivity.this.note = note;
            RpWebActivity.this.extraInfo = extraInfo;
            RpWebActivity.this.resultType = 2;
            Message msg = new Message();
            msg.what = MSG_PAYMENT;
            handler.sendMessage(msg);
        }
    }

    final void loadAccount() {
        Thread tbEntryRetriever = new Thread(new LoadAccountTask(this));
        tbEntryRetriever.start();
    }
}
