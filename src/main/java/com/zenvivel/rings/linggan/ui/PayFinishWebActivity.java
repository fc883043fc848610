/*
 * Shows a web page whose address and header title come from the "url" and "title" intent extras,
 * with a loading progress bar and a back button that closes the screen using the shared exit
 * animation.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.shi.lingjue.R;

public class PayFinishWebActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;


	/**
	 * webView and the title view are used right after super.onCreate, so initViews must have
	 * assigned them by then. A missing title extra leaves the layout's title text unchanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String titleName = getIntent().getStringExtra("title");
		String url=getIntent().getStringExtra("url");
		Log.v("test", "title:"+titleName);
		if(titleName != null){
			TextView title= (TextView)findViewById(R.id.title);
			title.setText(titleName);
		}
		loadWebUrl(url);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.abw_webview);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.abw_rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	exitPage();
            }
        });
	}

	private void exitPage(){
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.app_base_web;
	}

	/**
	 * Links clicked in the page load in this same WebView, because shouldOverrideUrlLoading loads
	 * them itself and returns true. The progress bar is hidden at 100 and otherwise shown with the
	 * current value.
	 */
	public void loadWebUrl(String url) {
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});
	}
}
