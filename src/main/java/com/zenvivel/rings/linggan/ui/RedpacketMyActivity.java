/*
 * Shows the user's red packet balance and opens the setting, record and withdrawal screens.
 * onCreate reads the subscriber and device ids, then loadBalance fetches the total on a worker
 * thread, stores the formatted text in amountText and posts message 0 so the handler callback
 * writes it into numberText. initViews registers this activity as RingManager's ring list
 * callback. onResume fetches again only when RingManager.isOnline is set, which
 * RedpacketPresentActivity does after a successful withdrawal, so returning here shows the new
 * balance.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.model.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketMyActivity extends BaseActivity implements View.OnClickListener, RingManager.RingListCallback{
	private RelativeLayout backLayout;
	private RelativeLayout presentLayout;
	private RelativeLayout getRecordLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout presentRecordLayout;
	private TextView numberText;
	/**
	 * Written by the loadBalance worker thread just before message 0 is sent, and read by the
	 * handler callback when that message arrives.
	 */
	private String amountText;
	private String deviceId;
	private String subscriberId;
	private TelephonyManager tl;
	/**
	 * The handler is created with the activity, so this callback runs on the main thread and is
	 * where numberText may be changed; 0 is the only handled code, and returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				numberText.setText(amountText);
				break;
			}
			return false;
		}
	};
	Handler handler = new Handler(mCallback);
	
	@Override
	public int getLayoutId() {
		return R.layout.app_redpacket_my;
	}

	@Override
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back);
		settingLayout = (RelativeLayout) findViewById(R.id.setting);
		getRecordLayout = (RelativeLayout) findViewById(R.id.getRecord);
		presentLayout = (RelativeLayout) findViewById(R.id.present);
		presentRecordLayout = (RelativeLayout) findViewById(R.id.presentRecord);
		numberText = (TextView) findViewById(R.id.number);
		RingManager.setRingListCallback(this);
	}

	@Override
	public void initListeners() {
		presentRecordLayout.setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		backLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		getRecordLayout.setOnClickListener(this);
		presentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only checks that the app behind UIApplication.wxApi is installed and shows a toast if
		// not; when it is installed this case does nothing more.
		case R.id.weixin:
			Log.d("bobowa", "weixin login");
			if (!UIApplication.wxApi.isWXAppInstalled()) {
				this.showToast(getResources().getString(R.string.no_weixin_install));
				return;
			}
			break;
		// presentRecord, getRecord and present each refuse to open their screen while no network
		// is connected and show the no-net toast; setting opens without the check because that
		// screen only touches local preferences.
		case R.id.presentRecord:
			if (!new NetworkChecker().isNetworkConnected(RedpacketMyActivity.this)){
        		Toast.makeText(UIApplication.instance, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        		return ;
        	}
			Intent presentRecordIntent=new Intent (RedpacketMyActivity.this,RedpacketPresentRecordActivity.class);
			startActivity(presentRecordIntent);
			// Called right after startActivity so the in1/in2 pair replaces the default enter
			// transition.
			overridePendingTransition(R.anim.in1,R.anim.in2);
			break;
		case R.id.back:
			close();
			break;
		case R.id.setting:
			Intent settingIntent=new Intent (RedpacketMyActivity.this,RedpacketSettingActivity.class);
			startActivity(settingIntent);
			overridePendingTransition(R.anim.in1,R.anim.in2);
			break;
		case R.id.getRecord:
			if (!new NetworkChecker().isNetworkConnected(RedpacketMyActivity.this)){
        		Toast.makeText(UIApplication.instance, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        		return ;
        	}
			Intent getRecordIntent=new Intent (RedpacketMyActivity.this,RedpacketGetRecordActivity.class);
			startActivity(getRecordIntent);
			overridePendingTransition(R.anim.in1,R.anim.in2);
			break;
		case R.id.present:
			if (!new NetworkChecker().isNetworkConnected(RedpacketMyActivity.this)){
        		Toast.makeText(UIApplication.instance, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        		return ;
        	}
			Intent presentIntent=new Intent (RedpacketMyActivity.this,RedpacketPresentActivity.class);
			startActivity(presentIntent);
			overridePendingTransition(R.anim.in1,R.anim.in2);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A null subscriber id becomes an empty string before it is sent; any exception is
			// only printed, leaving the ids as far as they were read, and loadBalance still runs
			// with them.
			tl = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			subscriberId=tl.getSubscriberId();
	        if (subscriberId==null){
	        	subscriberId="";
	        }
			deviceId=tl.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadBalance();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending message 0 so the callback cannot write to numberText after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		overridePendingTransition(R.anim.out1,R.anim.out2);
	}
	/**
	 * The four RingManager.RingListCallback hooks do nothing on this screen.
	 */
	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRefreshStart() {
	}

	@Override
	public void onRefreshEnd() {
	}

	public void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	/**
	 * finish comes before overridePendingTransition so the out1/out2 pair applies to this exit.
	 */
	private void close(){
		finish();
		overridePendingTransition(R.anim.out1,R.anim.out2);
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * Starts a new thread on each call, from onCreate and from onResume. Only a non-null reply
	 * whose r is 1 changes the display; any other reply or a JSON error leaves the previous text.
	 */
	private void loadBalance(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result=ServerApi.getInstance().getChangeTotal(deviceId,subscriberId);
				if (result!=null){
					try {
						if (result.getInt("r")==1){
							// the server reports the balance in cents
							float amount=result.getInt("d");
							// Float division keeps the fraction, e.g. d = 1250 gives "12.5" and d
							// = 300 gives "3.0".
							amountText=amount/100+"";
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before loading so each time it is set causes exactly one reload; the
		// first load on start already happened in onCreate.
		if (RingManager.isOnline){
			RingManager.isOnline=false;
			loadBalance();
		}
	}
}
