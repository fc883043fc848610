/*
 * Wires click handling onto a "no gold" overlay that already lives in the PreviewActivity3 layout:
 * the constructor finds its views, loads the background image and registers this object as their
 * click listener. The buy button sends a logged-in user to PayActivity, or asks the activity to
 * show its login window otherwise. Every handled click hides the overlay with INVISIBLE and clears
 * isShowing.
 */
package com.zenvivel.rings.linggan.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PayActivity;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.analytics.events.UmengEvents;
import app.config2.RingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NoGoldPopup implements View.OnClickListener{

	private RelativeLayout buyGoldLayout;
	public RelativeLayout noGoldLayout;
	private PreviewActivity3 activity;
	private VideoInfo payInfo;
	/**
	 * Only ever cleared in this class, once for each path that hides the overlay; nothing here
	 * sets it true.
	 */
	public boolean isShowing = false;
	
	public NoGoldPopup(PreviewActivity3 activity, VideoInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
		initViews();
	}

	private void initViews(){
		buyGoldLayout = (RelativeLayout) activity.findViewById(R.id.buy_gold);
		noGoldLayout = (RelativeLayout) activity.findViewById(R.id.no_gold_xml);
		ImageView noGoldBg = (ImageView)activity.findViewById(R.id.no_gold_bg);
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.no_gold, noGoldBg, UIApplication.getInstance().imageOptions);
		noGoldLayout.setOnClickListener(this);
		buyGoldLayout.setOnClickListener(this);
		activity.findViewById(R.id.no_gold_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.buy_gold:
				// Both a non-null user and isLogin() are required; a missing or logged-out user
				// falls through to the login branch after this block.
				if(RingManager.loginUser != null && RingManager.loginUser.isLogin()){
					Intent intent = new Intent(activity, PayActivity.class);
					// The pay screen receives RingManager.defaultPosition under the "pos" extra.
					intent.putExtra("pos", RingManager.defaultPosition);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in1, R.anim.in2);
					
					noGoldLayout.setVisibility(View.INVISIBLE);
					isShowing = false;
					// The recharge event is keyed by the preview's current video id, turned into a
					// string by concatenating it with an empty string.
					UmengEvents.videoPageClickRecharge("" + activity.currentVideo.getId());
					break;
				}
				JSONObject up = new JSONObject();
				try {
					up.put("url", "GO_PAY_RING");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The login window is shown in place of the pay screen, and the overlay is hidden
				// the same way as after a purchase click.
				activity.showLoginWindow();
				noGoldLayout.setVisibility(View.INVISIBLE);
				isShowing = false;
				break;
			case R.id.no_gold_back:
				noGoldLayout.setVisibility(View.INVISIBLE);
				isShowing = false;
				break;
		}
	}
	
}
