/*
 * Opens an official-account profile in WeChat from btn_weixin, and returns to AboutUsActivity on
 * the back control or the back key. A tap shows loadLayout, sends a JumpToBizProfile request from
 * a worker thread, then posts hideWhat so handler hides the overlay on its own thread. saveQrImage
 * writes a bundled image to the camera folder and has the media scanner index it. In the scan
 * callback it calls openWeixin, which opens the scan screen only if WeChat is installed.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.shi.lingjue.R;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config2.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class V4WeiXinActivity extends BaseActivity {

	private RelativeLayout returnLayout, loadLayout;

	private final int hideWhat = 1;

	/**
	 * 返回到上一级
	 */
	private void returnToAboutUs() {
		// Starts AboutUsActivity explicitly, then finishes this screen so it is not left beneath
		// it.
		startActivity(new Intent(this, AboutUsActivity.class));
		this.finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	@Override
	public void initListeners() {
		returnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnToAboutUs();
			}
		});


		findViewById(R.id.btn_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadLayout.setVisibility(View.VISIBLE);
				// The request is sent off the UI thread, so the overlay is hidden through handler
				// instead of from here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						jumpToProfile();
						handler.sendEmptyMessage(hideWhat);
					}
				}).start();

			}
		});

	}

	protected void openWeixin() {
		if (UIApplication.wxApi.isWXAppInstalled()) {
			Uri uri = Uri.parse("weixin://dl/scan");
			Log.v("weixin", uri.toString());

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	protected void jumpToProfile() {
		ShareHelper shareHelper = new ShareHelper();
		// A new API object is built on each tap, using the app id from ShareHelper.
		IWXAPI api = WXAPIFactory.createWXAPI(this, shareHelper.getWxAppId(), false);
		JumpToBizProfile.Req req = new JumpToBizProfile.Req();
		req.toUserName = "gh_000000000000";
		req.extMsg = "";
		req.profileType = 0;
		api.sendReq(req);
	}


	protected void saveQrImage() {

		Bitmap qr = BitmapFactory.decodeResource(this.getResources(), R.drawable.v5_weixin);
		File dir = new File("/sdcard/DCIM/Camera/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		final String path = "/sdcard/DCIM/Camera/LINGGAN.png";
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(path);
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Scanning starts only after the stream is flushed and closed, so the scanner sees the
		// finished file.
		MediaScannerConnection.scanFile(V4WeiXinActivity.this, new String[]{path}, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						openWeixin();
					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending hideWhat so the callback cannot touch loadLayout after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToAboutUs();
			return true;
		}
		// Other keys return false without calling super, so this method leaves them unhandled.
		return false;
	}

	@Override
	public void initViews() {
		returnLayout = (RelativeLayout) findViewById(R.id.about_us_returnbg);
		loadLayout = (RelativeLayout) findViewById(R.id.load_weixin);
	}

	@Override
	public int getLayoutId() {
		return R.layout.v4_app_weixin;
	}
	Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == hideWhat) {
				loadLayout.setVisibility(View.GONE);
			}

			return false;
		}
	};
	/**
	 * Created during construction, so it uses that thread's Looper. The callback returns false,
	 * which lets Handler also run its own handleMessage, and that one does nothing.
	 */
	Handler handler = new Handler(callback);

}
