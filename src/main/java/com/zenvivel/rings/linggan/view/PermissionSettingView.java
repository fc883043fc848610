/*
 * Shows a notice panel that lists, in numbered lines, the permissions the app still lacks, with a
 * button that opens PermissionNewActivity. show rebuilds the text from live checks each time it is
 * called. Tapping the panel hides it, and tapping the button hides it after starting the new
 * screen.
 */
package com.zenvivel.rings.linggan.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.analytics.events.UmengEvents;
import com.zenvivel.rings.linggan.permission.PermissionNewActivity;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.shi.lingjue.R;

public class PermissionSettingView implements View.OnClickListener {

	private Activity activity;

	private View rootView;
	private View gotoPermissionButton;
	private TextView permissionContectText;

	/**
	 * This blocks creation without an activity, since every field comes from that activity's
	 * views.
	 */
	private PermissionSettingView() {
	}

	public PermissionSettingView(Activity activity) {
		this.activity = activity;
		rootView = activity.findViewById(R.id.permission_setting_view);
		View noClickView =activity
				.findViewById(R.id.permission_noclick_view);
		// The mask gets this listener only to consume taps; onClick has no case for its id.
		noClickView.setOnClickListener(this);
		gotoPermissionButton = activity
				.findViewById(R.id.permission_setting_go);
		rootView.setOnClickListener(this);
		gotoPermissionButton.setOnClickListener(this);
		permissionContectText = (TextView) activity
				.findViewById(R.id.permisiion_contect_tv);
	}

	private void openPermissionSettings() {
		Intent intent = new Intent(activity, PermissionNewActivity.class);
		activity.startActivity(intent);
		// This must follow startActivity so the in1/in2 animations apply to that transition.
		activity.overridePendingTransition(R.anim.in1, R.anim.in2);
		rootView.setVisibility(View.GONE);
		UmengEvents.clickGoToPermissionPage();
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	public void show() {
		String brand = RomDetector.detectRomName();
		PermissionUtil permissionUtil  = new PermissionUtil(activity);
		String permissionContect ="无法设置视频铃声，检测以下权限未开启\n";
		// Numbering counts only the missing items: if just the overlay and write-settings checks
		// fail, they are listed as 1 and 2.
		int currentIndex =1;
		if (!permissionUtil.isAppOpsAllowed()) {
			permissionContect =permissionContect+currentIndex++ +".悬浮窗权限 未开启\n";
		}
		if (!permissionUtil.canWriteSettings()) {
			permissionContect =permissionContect+currentIndex++ +".系统设置权限 未开启\n";
		}
		// The default-dialer line is never added for 'oppo', and elsewhere only when the app is
		// not the default dialer.
		if (!(brand.equals("oppo") || permissionUtil
				.isDefaultDialer(activity))) {
			permissionContect =permissionContect+currentIndex++ +".接管默认拨打电话权限 未开启\n";
		}
		permissionContectText.setText(permissionContect);
		rootView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.permission_setting_go:
				openPermissionSettings();
				break;
			case R.id.permission_setting_view:
				hide();
				break;
		}
	}

}
