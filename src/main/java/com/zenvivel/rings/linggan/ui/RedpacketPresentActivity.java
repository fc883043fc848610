/*
 * Withdraws part of the red packet balance. onCreate reads the subscriber and device ids and loads
 * the balance on a worker thread, storing it in balance and posting codeFailure so the handler
 * shows it. A tap on present checks network, login type and that the entered amount parses and
 * lies between 1 and the balance, then submitPresent sends the withdrawal on another thread. The
 * handler then clears the input and toasts the server's e text.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.model.ServerApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketPresentActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private RelativeLayout presentLayout;
	private EditText amountInput;
	private TextView balanceText;
	private String balance;
	private float amount;
	private String deviceId;
	private String subscriberId;
	private TelephonyManager tl;
	private String encodedUserId;
	/**
	 * Handler codes: codeSuccess carries the server's reply text after a withdrawal, while
	 * codeFailure only means balance is ready to be shown.
	 */
	private final int codeSuccess=1;
	private final int codeFailure=0;
	
	Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The reply text is shown whatever the result code was, and the input is cleared in
			// either case.
			case codeSuccess:
				amountInput.setText("");
				String info=(String)msg.obj;
				Toast.makeText(RedpacketPresentActivity.this,info , Toast.LENGTH_SHORT).show();
				break;
			case codeFailure:
				balanceText.setText(balance);
				break;
			}
			return false;
		}
	};
	Handler handler = new Handler(messageCallback);
	
	@Override
	public int getLayoutId() {
		return R.layout.app_redpacket_present;
	}

	@Override
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back);
		presentLayout = (RelativeLayout) findViewById(R.id.present);
		balanceText=(TextView) findViewById(R.id.number);
		amountInput=(EditText) findViewById(R.id.edittext);
	}

	@Override
	public void initListeners() {
		backLayout.setOnClickListener(this);
		presentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			close();
			break;
		case R.id.present:
			if (!new NetworkChecker().isNetworkConnected(RedpacketPresentActivity.this)){
        		Toast.makeText(UIApplication.instance, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        		return ;
        	}
			// Only login type 1 may withdraw; any other type gets the wx_login toast and no
			// request.
			if (RingManager.loginUser.getLoginType() != 1) {
				Toast.makeText(UIApplication.instance, UIApplication.instance.getResources().getString(R.string.wx_login), Toast.LENGTH_SHORT).show();
				return;
			}
			String amountText=amountInput.getText().toString();
			// Empty input is caught here and non-numeric input by the parse below, each with a
			// toast and no request.
			if ("".equals(amountText)){
				Toast.makeText(UIApplication.instance, UIApplication.instance.getResources().getString(R.string.input_amount), Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				amount=Float.parseFloat(amountText);
			} catch (NumberFormatException e) {
				Toast.makeText(UIApplication.instance, UIApplication.instance.getResources().getString(R.string.input_amount_error), Toast.LENGTH_SHORT).show();
				return;
			}
			// balance stays null until the first successful load, so a tap before the balance is
			// shown is refused.
			if (balance==null){
				Toast.makeText(UIApplication.instance, UIApplication.instance.getResources().getString(R.string.input_amount_error), Toast.LENGTH_SHORT).show();
				return;
			}
			float balan=Float.parseFloat(balance);
			// With a balance of 12.5, amounts 0.5 and 13 are refused, while any value from 1 to
			// 12.5 passes.
			if (amount<1 || amount>balan){
				Toast.makeText(UIApplication.instance, UIApplication.instance.getResources().getString(R.string.input_amount_error), Toast.LENGTH_SHORT).show();
				return;
			}
			submitPresent();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			tl = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			subscriberId=tl.getSubscriberId();
	        if (subscriberId==null){
	        	subscriberId="";
	        }
			deviceId=tl.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// loadBalance makes a network call, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadBalance();
			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		overridePendingTransition(R.anim.out1,R.anim.out2);
	}
	private void close(){
		handler.removeCallbacksAndMessages(null);
		finish();
		overridePendingTransition(R.anim.out1,R.anim.out2);
	}
	/**
	 * Runs on whatever thread calls it. A reply whose r is 1 sets balance to d/100 as a float
	 * string, e.g. 1250 gives "12.5", and posts codeFailure to show it; any other reply leaves
	 * balance unchanged.
	 */
	private void loadBalance(){
		JSONObject result=ServerApi.getInstance().getChangeTotal(deviceId,subscriberId);
		if (result!=null){
			try {
				if (result.getInt("r")==1){
					int changeTotal=result.getInt("d");
					balance=""+changeTotal/100f;
					handler.sendEmptyMessage(codeFailure);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The amount and balance are parsed again from the views, so the withdrawal uses balanceText's
	 * last shown value rather than the balance field checked in onClick.
	 */
	private void submitPresent(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String amountText=amountInput.getText().toString();
				float balan=Float.parseFloat(balanceText.getText().toString());
				float amo=Float.parseFloat(amountText);
				// Local balance is shown value minus amount, e.g. 12.5 - 3 = 9.5. A later
				// successful loadBalance replaces it; a refused or failed withdrawal restores it.
				String previousBalance=balance;
				balan=balan-amo;
				balance=""+balan;
				try {
					encodedUserId=URLEncoder.encode(RingManager.loginUser.getOpenid(), "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// the amount is sent in cents
				JSONObject result=ServerApi.getInstance().withdrawWxCash(Math.round(amo*100)+"", RingManager.channelId,RingManager.loginUser.getOpenid(),encodedUserId, deviceId,subscriberId);
				try {
					if (result!=null){
						// On success isOnline is set so RedpacketMyActivity reloads on its next
						// resume, and loadBalance here posts codeFailure with the new server
						// balance.
						if (result.getInt("r")==1){
							RingManager.isOnline=true;
							loadBalance();
						} else {
							balance=previousBalance;
						}
					} else {
						balance=previousBalance;
					}
					// Only a non-null reply produces a message, so a request with no reply shows
					// no toast and keeps the typed amount.
					if (result!=null){
						Message message=new Message();
						message.what=codeSuccess;
						message.obj=result.getString("e");
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
