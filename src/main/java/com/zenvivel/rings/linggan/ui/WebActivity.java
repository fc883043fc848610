/*
 * Shows a bundled HTML page in a WebView, chosen by the "title" extra of the launching Intent;
 * when present, the title also becomes the screen's heading. onCreate reads the extra and calls
 * loadPage. loadPage maps the title to an asset URL, keeps link navigation inside the same
 * WebView, enables JavaScript and drives the progress bar from load progress. The back control
 * finishes the activity with the exit animation.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.shi.lingjue.R;

public class WebActivity extends BaseActivity {

	private ProgressBar progressBar;
	private WebView webView;
	String title;

	private void closePage() {
		this.finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.abw_rl_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closePage();
			}
		});

	}


	public void loadPage() {
		String address = "";
		// Titles are matched by exact string equality, so callers must send exactly these resource
		// strings or literals. A title that matches nothing, or none, leaves address as "".
		if (getResources().getString(R.string.about_us_privacy).equals(title)) {
			address = "file:///android_asset/yonghuyinsi.htm";
		}
		if (getResources().getString(R.string.about_us_agreement).equals(title)) {
			address = "file:///android_asset/yonghuxieyi.htm";
		}
		// This chain runs after the two resource checks, so if one of its literals ever equalled a
		// resource string, its address would win.
		if ("可视铃声大v入住申请流程".equals(title)) {
			address = "file:///android_asset/daVrenzhen.htm";
		}else if ("可视铃声铃声版权说明".equals(title)) {
			address = "file:///android_asset/banquanshengming.htm";
		}else if ("内容引入规范".equals(title)) {
			address = "file:///android_asset/neirongyinruguifan.htm";
		}
		webView.loadUrl(address);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it and sets its progress, so a
				// new load makes it visible again.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		Log.v("test", "title:" + title);

		if (title != null) {
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(title);
		}

		// loadPage uses webView and progressBar, so it must run after initViews has assigned them.
		loadPage();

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
	public int getLayoutId() {
		return R.layout.app_base_web;
	}
}
