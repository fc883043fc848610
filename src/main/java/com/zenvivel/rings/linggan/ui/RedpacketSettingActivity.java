/*
 * Keeps the two switches' labels, images, fields and stored flags in step. initViews reads both
 * flags, each defaulting to true, from the multi-process preferences and draws them. Each click
 * goes through setRedpacketSwitch or setSoundSwitch, which set the field, redraw the label and
 * image, and commit the flag to the application's preferences under the same keys.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.shi.lingjue.R;

/**
 * Red packet and sound switches. Sound can only change while red packet is on, and turning red
 * packet on or off sets sound to match. Values are read from and written to this app's "linggan"
 * preferences.
 */
public class RedpacketSettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView soundSwitchText;
	private ImageView soundSwitchImage;
	private RelativeLayout backLayout;
	private RelativeLayout redpacketSwitchLayout;
	private RelativeLayout soundSwitchLayout;
	private TextView redpacketSwitchText;
	private ImageView redpacketSwitchImage;
	private boolean soundOn;
	private boolean redpacketOn;
	private SharedPreferences preferences;
	@Override
	public int getLayoutId() {
		return R.layout.app_redpacket_set;
	}

	@Override
	public void initViews() {
		soundSwitchText=(TextView) findViewById(R.id.soundSwtichtxt);
		soundSwitchImage=(ImageView) findViewById(R.id.soundSwtichimg);
		redpacketSwitchText=(TextView) findViewById(R.id.redpacketSwtichtxt);
		redpacketSwitchImage=(ImageView) findViewById(R.id.redpacketSwtichimg);
		soundSwitchLayout=(RelativeLayout) findViewById(R.id.soundSwtich);
		redpacketSwitchLayout=(RelativeLayout)findViewById(R.id.redpacketSwtich);
		backLayout=(RelativeLayout)findViewById(R.id.setting_fanhuibg);
		// Both flags default to true when they have never been written.
		preferences = UIApplication.instance.getApplicationContext().getSharedPreferences("linggan", MODE_MULTI_PROCESS);
		redpacketOn=preferences.getBoolean("redpacketSwtich",true);
		soundOn=preferences.getBoolean("soundSwtich",true);

		Context contextRed;
		try {
			// opens the plugin's preferences, the values are still read from the local ones
			contextRed=createPackageContext("com.velrario.plugin.linggan",CONTEXT_INCLUDE_CODE|CONTEXT_IGNORE_SECURITY);
			contextRed.getSharedPreferences(
					"linggan", MODE_PRIVATE);
			redpacketOn=preferences.getBoolean("redpacketSwtich",true);
			soundOn=preferences.getBoolean("soundSwtich",true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// While red packet is off, sound is drawn off even if its stored flag is true; soundOn
		// still keeps the stored value.
		if (redpacketOn){
			redpacketSwitchText.setText(getResources().getString(R.string.set_open));
			redpacketSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_open);
			if (soundOn){
				soundSwitchText.setText(getResources().getString(R.string.set_open));
				soundSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_open);
			}else {
				soundSwitchText.setText(getResources().getString(R.string.set_close));
				soundSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
			}
		}else {
			soundSwitchText.setText(getResources().getString(R.string.set_close));
			soundSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
			redpacketSwitchText.setText(getResources().getString(R.string.set_close));
			redpacketSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
		}
	}

	@Override
	public void initListeners() {
		redpacketSwitchLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		soundSwitchLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_fanhuibg:
			close();
			break;
		// Sound is set right after red packet to the same value, so one tap writes both keys, e.g.
		// turning off commits false for each.
		case R.id.redpacketSwtich:
			if (redpacketOn){
				setRedpacketSwitch(false);
				setSoundSwitch(false);
			}else {
				setRedpacketSwitch(true);
				setSoundSwitch(true);
			}
			break;
		case R.id.soundSwtich:
			// Taps on sound are ignored while red packet is off, so the sound switch cannot be
			// drawn on then.
			if (!redpacketOn){
				return;
			}
			if (soundOn){
				setSoundSwitch(false);
			}else{
				setSoundSwitch(true);
			}
			break;
		}
	}
	/**
	 * Writes the red packet switch into this app's preferences. commit writes
	 * synchronously on the main thread.
	 */
	private void setRedpacketSwitch(boolean on){
		SharedPreferences preferences=null;
		Context contextRed;
		try {
			contextRed=getApplicationContext();
			preferences = contextRed.getSharedPreferences(
					"linggan", MODE_PRIVATE);
			Log.d("bobowa","contextRed=true");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both branches store the passed value under the same key; only the label and image
		// differ.
		SharedPreferences.Editor editor = preferences.edit();
		// Set before the redraw and commit so the next click in onClick branches on the new state.
		redpacketOn=on;
		if (on){
			redpacketSwitchText.setText(getResources().getString(R.string.set_open));
			redpacketSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_open);
			editor.putBoolean("redpacketSwtich", on);
		}else {
			redpacketSwitchText.setText(getResources().getString(R.string.set_close));
			redpacketSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
			editor.putBoolean("redpacketSwtich", on);
		}
		editor.commit();
	}
	/**
	 * Writes the sound switch into this app's preferences. The field changes before the
	 * write, so the next click toggles even if the write fails.
	 */
	private void setSoundSwitch(boolean on){
		soundOn=on;

		Context contextRed;
		SharedPreferences preferences=null;
		try {
			contextRed=getApplicationContext();
			preferences = contextRed.getSharedPreferences(
					"linggan", MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences.Editor editor = preferences.edit();
		// Same key is written in both branches with the passed value; the branch only picks the
		// open or closed label and image.
		if(on){
			soundSwitchText.setText(getResources().getString(R.string.set_open));
			soundSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_open);
			editor.putBoolean("soundSwtich", on);
		}else {
			soundSwitchText.setText(getResources().getString(R.string.set_close));
			soundSwitchImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
			editor.putBoolean("soundSwtich", on);
		}
		editor.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		overridePendingTransition(R.anim.out1,R.anim.out2);
	}
	/**
	 * finish comes before overridePendingTransition so the out1/out2 pair applies to this exit.
	 */
	private void close(){
		finish();
		overridePendingTransition(R.anim.out1,R.anim.out2);
	}
}
