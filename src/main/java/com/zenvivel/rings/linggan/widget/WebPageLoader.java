/*
 * Replaces the given activity's content with a web page layout and loads the URL into its WebView.
 * JavaScript and file access are turned on and zoom is turned off. The constructor does all the
 * work; the instance only keeps the view reference.
 */
package com.zenvivel.rings.linggan.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.shi.lingjue.R;

/**
 * 通过传递一个URL加载网页，关闭缩放按钮
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebPageLoader {
    private WebView webView;

    public WebPageLoader(Activity context, String url) {
        context.setContentView(R.layout.webpage);
        webView = (WebView) context.findViewById(R.id.WebView01);
        webView.loadUrl(url);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
    }

}
