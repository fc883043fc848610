/*
 * Controls a permission panel laid out inside the activity. Its status icons open brand-specific
 * settings screens, and its next button checks an account status with the server. The ROM brand
 * and a map of settings targets are read once in the constructor; together they decide which rows
 * are hidden and which settings entry each tap opens. The server query runs on a new thread and
 * posts one of three message codes to a Handler. The Handler's callback re-checks permissions on
 * the handler's thread before hiding the panel or starting LoginActivity.
 */
package com.zenvivel.rings.linggan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.analytics.events.UmengEvents;
import app.config2.RingManager;
import app.model.ServerApi;
import com.zenvivel.rings.linggan.permission.PermissionConfig;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.ui.LoginActivity;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionDialog implements View.OnClickListener {
    PermissionUtil permissionChecker;
    Map<String, String> permissionUrls;

    String brand;
    /**
     * These are the message codes for the server result; onClick sends the literals 0, 1 and 2,
     * which must stay in step with them.
     */
    private final int MSG_PASSED = 0;
    private final int MSG_PERMISSION_MISSING = 1;
    private final int MSG_SERVER_ERROR = 2;

    Activity activity;
    View nextView;
    View floatView;
    View showView;
    View backgroundView;
    View writeSettingView;
    View closeView;
    View newCallView;
    View newPermissionView;
    /**
     * 全透明遮罩view
     */
    View newPermissionNoClickView;
    /**
     * 刷新状态的图标
     **/
    ImageView imgBackground;
    ImageView imgShow;
    ImageView imgNewCall;
    ImageView imgWriteSetting;
    ImageView imgFloat;

    /**
     * Returning false means Handler.handleMessage is also called, which the base class leaves
     * empty.
     */
    Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PASSED:
                    // For 'oppo' only the overlay and write-settings checks apply, matching the
                    // two rows the constructor leaves visible; other brands need the full
                    // authorization check.
                    if (brand != null && brand.equals("oppo")) {
                        PermissionUtil permissionUtil = new PermissionUtil(activity
                                .getApplicationContext());
                        // A new PermissionUtil is built for each message, so the check reflects
                        // permissions at the moment the message is handled, for example after the
                        // user returns from a settings screen.
                        if (permissionUtil.isAppOpsAllowed()
                                && permissionUtil.canWriteSettings()) {
                            hideNewPermissionView();
                        } else {
                            ToastUtil.show(activity, "您有权限未开启");
                        }
                    } else {
                        PermissionUtil permissionUtil = new PermissionUtil(activity
                                .getApplicationContext());
                        if (!permissionUtil.isFullyAuthorized()) {
                            ToastUtil.show(activity, "您有权限未开启");
                        } else {
                            hideNewPermissionView();
                        }
                    }
                    break;
                // Server answered r == -1: LoginActivity opens only when permissions pass.
                case MSG_PERMISSION_MISSING:
                    Intent intent = new Intent(activity, LoginActivity.class);
                    if (brand != null && brand.equals("oppo")) {
                        PermissionUtil permissionUtil = new PermissionUtil(activity
                                .getApplicationContext());
                        if (permissionUtil.isAppOpsAllowed()
                                && permissionUtil.canWriteSettings()) {
                            activity.startActivity(intent);
                            hideNewPermissionView();
                        } else {
                            ToastUtil.show(activity, "您有权限未开启");
                        }
                    } else {

                        PermissionUtil permissionUtil = new PermissionUtil(activity
                                .getApplicationContext());
                        if (!permissionUtil.isFullyAuthorized()) {
                            ToastUtil.show(activity, "您有权限未开启");
                        } else {
                            activity.startActivity(intent);
                            hideNewPermissionView();
                        }
                    }
                    // The panel hides only when the activity was started.
                    break;
                case MSG_SERVER_ERROR:
                    ToastUtil.show(activity,
                            activity.getResources().getString(R.string.server_error));
                    break;
            }
            return false;
        }
    };

    /**
     * Handler(Callback) binds to the creating thread's looper, so the dialog must be constructed
     * on a thread that has one, normally the main thread.
     */
    Handler handler = new Handler(messageCallback);

    /**
     * Brand values come from RomDetector. 'oppo' and unrecognised brands only get a toast; the
     * others open the settings target stored under '<brand>_background'.
     */
    private void openBackgroundSetting() {
        if (brand.equals("xiaomi")) {
            String url = permissionUrls.get("xiaomi_background");
            PermissionUtil.openVendorSettings(url, activity);
        } else if (brand.equals("vivo")) {
            String url = permissionUrls.get("vivo_background");
            PermissionUtil.openVendorSettings(url, activity);
        } else if (brand.equals("oppo")) {
            ToastUtil.show(activity,
                    activity.getResources().getString(
                            R.string.lgapp_permission_cant_go));

        } else if (brand.equals("huawei")) {
            String url = permissionUrls.get("huawei_background");
            PermissionUtil.openVendorSettings(url, activity);
        } else {
            ToastUtil.show(activity,
                    activity.getResources().getString(
                            R.string.lgapp_permission_cant_go));
        }
    }

    private void openFloatSetting() {
        String url = "";
        Log.d("bobowa", "floattclick" + brand);
        PermissionUtil permissionUtil = new PermissionUtil(activity.getApplicationContext());
        // This only acts when the overlay app-op is not yet allowed; otherwise it reports the
        // permission as already open.
        if (!permissionUtil.isAppOpsAllowed()) {
            if (brand.equals("xiaomi")) {
                url = permissionUrls.get("xiaomi_floatt");
                PermissionUtil.openVendorSettings(url, activity);
                UmengEvents.clickFloatWindowPermission(true);
            } else if (brand.equals("vivo")) {
                url = permissionUrls.get("vivo_floatt");
                PermissionUtil.openVendorSettings(url, activity);
                UmengEvents.clickFloatWindowPermission(true);
            } else if (brand.equals("oppo")) {
                // The 'oppo' and 'huawei' brands use the entries keyed 'oppo_sms' and 'huawei_sms'
                // for this row.
                url = permissionUrls.get("oppo_sms");
                PermissionUtil.openVendorSettings(url, activity);
                UmengEvents.clickFloatWindowPermission(true);
            } else if (brand.equals("huawei")) {
                url = permissionUrls.get("huawei_sms");
                PermissionUtil.openVendorSettings(url, activity);
                UmengEvents.clickFloatWindowPermission(true);
            } else {
                // Other brands fall back to the platform overlay-permission screen for this
                // package; the event is logged with false, and a toast is still shown.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                UmengEvents.clickFloatWindowPermission(false);
                ToastUtil.show(
                        activity,
                        activity.getResources().getString(
                                R.string.lgapp_permission_cant_go));
            }

        } else {
            ToastUtil.show(activity,
                    activity.getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * This uses the same brand dispatch as openBackgroundSetting, with the 'meizu' value also
     * having a target here.
     */
    private void openShowSetting() {
        if (brand.equals("xiaomi")) {
            String url = permissionUrls.get("xiaomi_luckshow");
            PermissionUtil.openVendorSettings(url, activity);

        } else if (brand.equals("vivo")) {
            String url = permissionUrls.get("vivo_luckshow");
            PermissionUtil.openVendorSettings(url, activity);

        } else if (brand.equals("oppo")) {
            ToastUtil.show(activity,
                    activity.getResources().getString(
                            R.string.lgapp_permission_cant_go));

        } else if (brand.equals("huawei")) {
            String url = permissionUrls.get("huawei_luckshow");
            PermissionUtil.openVendorSettings(url, activity);

        } else if (brand.equals("meizu")) {
            String url = permissionUrls.get("meizu_luckshow");
            PermissionUtil.openVendorSettings(url, activity);

        } else {
            ToastUtil.show(activity,
                    activity.getResources().getString(
                            R.string.lgapp_permission_cant_go));
        }
    }

    /**
     * The default dialer role is requested only when the app does not already hold it.
     */
    private void openNewCallSetting() {
        if (!PermissionHelper.isDefaultDialer(activity)) {
            PermissionHelper.requestDefaultDialer(activity);
            UmengEvents.clickDefaultDialerPermission(false);
        } else {
            ToastUtil.show(activity,
                    activity.getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * The write-settings screen opens only when writing system settings is not yet allowed.
     */
    private void openWriteSetting() {
        PermissionHelper permissionHelper = new PermissionHelper(activity);
        if (!permissionHelper.canWriteSettings()) {
            permissionHelper.openWriteSettings();
            UmengEvents.clickSystemSettingsPermission();
        } else {
            ToastUtil.show(activity,
                    activity.getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * All views are looked up in the activity's current content view, so its layout must be set
     * before this constructor runs.
     */
    public PermissionDialog(Activity activity) {
        this.activity = activity;
        // The brand is read once, and every brand comparison in this class uses this value.
        brand = RomDetector.detectRomName();
        permissionUrls = PermissionConfig.getSettingsActivities();

        closeView = activity.findViewById(R.id.close);
        nextView = activity.findViewById(R.id.next);
        floatView = activity.findViewById(R.id.view_float);
        writeSettingView = activity.findViewById(R.id.view_writesetting);
        newCallView = activity.findViewById(R.id.view_newcall);
        showView = activity.findViewById(R.id.view_show);
        backgroundView = activity.findViewById(R.id.view_background);

        imgBackground = (ImageView) activity.findViewById(R.id.img_background);
        imgShow = (ImageView) activity.findViewById(R.id.img_show);
        imgNewCall = (ImageView) activity.findViewById(R.id.img_newcall);
        imgWriteSetting = (ImageView) activity
                .findViewById(R.id.img_writesetting);
        imgFloat = (ImageView) activity.findViewById(R.id.img_float);

        newPermissionView = activity.findViewById(R.id.new_permisssion_view);
        newPermissionNoClickView = activity.findViewById(R.id.new_permisssion_noclickview);

        // The transparent mask gets this listener only so it consumes taps; onClick has no case
        // for its id.
        newPermissionNoClickView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        imgBackground.setOnClickListener(this);
        imgShow.setOnClickListener(this);
        imgNewCall.setOnClickListener(this);
        imgWriteSetting.setOnClickListener(this);
        imgFloat.setOnClickListener(this);

        // 'oppo' hides the default-dialer, show and background rows, and 'huawei' hides the show
        // and background rows; the 'oppo' branches of messageCallback check only the two rows left
        // visible.
        if (brand.equals("oppo")) {
            newCallView.setVisibility(View.GONE);
            showView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }
        if (brand.equals("huawei")) {
            showView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }
        permissionChecker = new PermissionUtil(activity.getApplicationContext());

    }

    /**
     * These only toggle visibility and reset nothing, so the icons keep their last state until
     * refreshStatusIcons runs.
     */
    public void hideNewPermissionView() {
        newPermissionView.setVisibility(View.GONE);
    }

    public void showNewPermissionView() {
        newPermissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the float, write-settings and dialer icons are derived from real state; the background
     * and show icons are set to open in onClick once their settings have been opened.
     */
    public void refreshStatusIcons() {
        PermissionUtil permissionUtil = new PermissionUtil(activity);
        if (!permissionUtil.isAppOpsAllowed()) {
            imgFloat.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_close));
        } else {
            imgFloat.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }

        PermissionHelper permissionHelper = new PermissionHelper(activity);
        if (!permissionHelper.canWriteSettings()) {
            imgWriteSetting.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_close));
        } else {
            imgWriteSetting.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }

        if (!PermissionHelper.isDefaultDialer(activity)) {
            imgNewCall.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_close));
        } else {
            imgNewCall.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }

    }

    public void cancelPendingMessages() {
        // A null token removes every queued message, so server results still in the queue are
        // dropped, and no toast or LoginActivity start follows.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close hides the panel without any permission check.
            case R.id.close:
                hideNewPermissionView();
                break;

            case R.id.img_background:
                openBackgroundSetting();
                // The icon is marked open straight after the settings are opened, without a check,
                // because refreshStatusIcons does not cover this row.
                imgBackground.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
                break;

            case R.id.img_float:
                openFloatSetting();
                break;

            case R.id.img_newcall:
                openNewCallSetting();
                break;

            case R.id.img_show:
                openShowSetting();
                imgShow.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
                break;

            case R.id.img_writesetting:
                openWriteSetting();
                break;

            case R.id.next:
                // Before the app has started, the panel just closes without any server query.
                if (!RingManager.isAppStarted){
                    hideNewPermissionView();
                    return;
                }
                // The telephony and network calls run off the calling thread, and their results
                // reach the views only through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String loginName = RingManager.loginUser.getUserName();
                        // The user name sent to the server is the login name with every 'DT_'
                        // removed; for example, DT_abc becomes abc.
                        String userName = loginName.replace("DT_", "");
                        TelephonyManager tm = (TelephonyManager) activity
                                .getApplicationContext()
                                .getSystemService(
                                        Context.TELEPHONY_SERVICE);
                        // The subscriber id is passed as the uid; getSubscriberId returns null
                        // when it is not available.
                        String uidStr = tm.getSubscriberId();
                        // payOp is called with the 'query' action, and its JSON reply is
                        // classified below.
                        JSONObject json = ServerApi.getInstance().payOp(
                                loginName, userName,
                                uidStr, "query");
                        try {
                            // r 1 means passed and r -1 means missing; anything else, including a
                            // null reply, is a server error. A JSONException is also reported as
                            // a server error.
                            if (json != null && json.getInt("r") == 1) {
                                handler.sendEmptyMessage(0);
                            } else if (json != null && json.getInt("r") == -1) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(2);
                        }
                    }
                }).start();
                break;

            default:
                break;
        }
    }
}
