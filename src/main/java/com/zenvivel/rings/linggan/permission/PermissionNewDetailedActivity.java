/*
 * Shows a guide page for one permission, chosen by the "type" extra, and on the enter button sends
 * the user to the matching grant flow. onCreate reads the type, maps the ROM name from RomDetector
 * to a brand code, loads the component table from PermissionConfig, and then fills the image,
 * title and text. onClick dispatches on the same type strings to a request method or a
 * settings-opening method. Runtime requests made with PermissionHelper.requestCode come back to
 * onRequestPermissionsResult, which opens a brand-specific settings page when a denied permission
 * can no longer be asked for. Several flows first check whether access is already granted and, if
 * so, only show a toast.
 */
package com.zenvivel.rings.linggan.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import app.analytics.events.UmengEvents;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class PermissionNewDetailedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView;
    private View backButton;
    private View enterButton;
    private TextView titleView;
    private TextView titleText;
    private TextView contentText;
    private String permissionType;
    /**
     * Stays 0 when the ROM name matches none of the five checks in onCreate. Every brand chain in
     * this class then takes its final else branch, or does nothing in openFallbackSettings.
     */
    private int brandCode;
    /**
     * Shared table from PermissionConfig, looked up with "<brand>_<permission>" keys; a key that
     * is not listed gives null.
     */
    Map<String, String> addresses;
    private final int BRAND_XIAOMI = 1;
    private final int BRAND_VIVO = 2;
    private final int BRAND_OPPO = 3;
    private final int BRAND_HAUWEI = 4;
    private final int BRAND_MEIZU = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The code below uses the views assigned in initViews, so they have to be bound by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // The "type" extra picks both the content shown here and the action taken in onClick. A
        // missing or unknown type leaves the title and text unset, and the enter button then does
        // nothing.
        permissionType = getIntent().getStringExtra("type");
        Log.d("bobowa", "typeKey=" + permissionType);
        // Only the block whose string matches assigns brandCode. For example, "meizu" gives
        // BRAND_MEIZU (5), which openFloatSettings has no branch for, so that brand falls through
        // to the system overlay screen.
        String brand = RomDetector.detectRomName();
        if (brand.equals("huawei")) {
            brandCode = BRAND_HAUWEI;
        }

        if (brand.equals("xiaomi")) {
            brandCode = BRAND_XIAOMI;
        }

        if (brand.equals("oppo")) {
            brandCode = BRAND_OPPO;
        }
        if (brand.equals("vivo")) {
            brandCode = BRAND_VIVO;
        }
        if (brand.equals("meizu")) {
            brandCode = BRAND_MEIZU;
        }
        addresses = PermissionConfig.getSettingsActivities();


        // The image and title are shared across brands for the float type, but BRAND_OPPO gets its
        // own explanation text.
        if ("floatt".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_permission_float, imageView, UIApplication.instance.imageOptions);//加载图片
            titleText.setText(getResources().getString(R.string.lgapp_permission_floatt));
            if (brandCode == BRAND_OPPO) {
                contentText.setText(getResources().getString(R.string.lgapp_permission_floatttext_oppo));
            } else {
                contentText.setText(getResources().getString(R.string.lgapp_permission_floatttext));
            }
        }
        if ("writesetting".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_permission_writesetting, imageView, UIApplication.instance.imageOptions);//加载图片
            titleText.setText(getResources().getString(R.string.lgapp_permission_writesetting));
            contentText.setText(getResources().getString(R.string.lgapp_permission_writesettingtext));
        }
        if ("luckshow".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_permission_luckshow, imageView, UIApplication.instance.imageOptions);//加载图片
            titleText.setText(getResources().getString(R.string.lgapp_permission_luckshow));
            contentText.setText(getResources().getString(R.string.lgapp_permission_luckshowtext));
        }
        if ("background_up".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_permission_background, imageView, UIApplication.instance.imageOptions);//加载图片
            titleText.setText(getResources().getString(R.string.lgapp_permission_background));
            contentText.setText(getResources().getString(R.string.lgapp_permission_backgroundtext));
        }
        if ("newcall".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_permission_newcall, imageView, UIApplication.instance.imageOptions);//加载图片
            titleText.setText(getResources().getString(R.string.lgapp_permission_newcall));
            contentText.setText(getResources().getString(R.string.lgapp_permission_newcalltext));
        }
        if ("audio".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_permission_audio, imageView, UIApplication.instance.imageOptions);//加载图片
            titleText.setText(getResources().getString(R.string.lgapp_permission_audio));
            contentText.setText(getResources().getString(R.string.lgapp_permission_audiotext));
        }
        if ("sms".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_permission_sms, imageView, UIApplication.instance.imageOptions);//加载图片
            titleText.setText(getResources().getString(R.string.lgapp_permission_sms));
            contentText.setText(getResources().getString(R.string.lgapp_permission_smstext));
        }

        // These three types set text only; the image view keeps whatever the layout gives it.
        if ("notification".equals(permissionType)) {
            titleText.setText(getResources().getString(R.string.lgapp_permission_notification));
            contentText.setText(getResources().getString(R.string.lgapp_permission_notificationtext));
        }
        if ("friend".equals(permissionType)) {
            titleText.setText(getResources().getString(R.string.lgapp_permission_friend));
            contentText.setText(getResources().getString(R.string.lgapp_permission_friendtext));
        }
        if ("phone".equals(permissionType)) {
            titleText.setText(getResources().getString(R.string.lgapp_permission_phone));
            contentText.setText(getResources().getString(R.string.lgapp_permission_phonetext));
        }

    }


    @Override
    public void initViews() {
        imageView = (ImageView) findViewById(R.id.image);
        backButton = findViewById(R.id.back);
        enterButton = findViewById(R.id.enter);

        titleText = (TextView) findViewById(R.id.titletext);
        titleView = (TextView) findViewById(R.id.title);
        contentText = (TextView) findViewById(R.id.contecttext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_permission_setting_new_detailed;
    }

    @Override
    public void initListeners() {
        // Both buttons route to onClick on this activity, which tells them apart by view id.
        enterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:

                finish();
                break;
            case R.id.enter:
                // Each type string here must match one handled in onCreate, so a new type needs a
                // case in both places.
                if ("floatt".equals(permissionType)) {
                    openFloatSettings();
                }
                if ("writesetting".equals(permissionType)) {
                    requestWriteSettings();
                }
                if ("luckshow".equals(permissionType)) {
                    openLuckShowSettings();
                }
                if ("background_up".equals(permissionType)) {
                    openBackgroundSettings();
                }
                if ("newcall".equals(permissionType)) {
                    openNewCallSettings();
                }
                if ("audio".equals(permissionType)) {
                    requestAudioPermission();
                }
                if ("sms".equals(permissionType)) {
                    requestSmsPermission();
                }
                if ("notification".equals(permissionType)) {
                    openNotificationSettings();
                }
                if ("friend".equals(permissionType)) {
                    openContactsPermission();
                }
                if ("phone".equals(permissionType)) {
                    requestPhonePermission();
                }
                break;
            default:
                break;
        }


    }

    private void openFloatSettings() {
        Log.d("bobowa", "floattclick" + brandCode);
        PermissionUtil manager = new PermissionUtil(getApplicationContext());
        // If the floating-window app-op is already allowed, only the "already open" toast appears.
        // Otherwise the four listed brands open a vendor page from the table with the analytics
        // flag true. Any other brand goes to the platform overlay-permission screen with the flag
        // false, plus a toast.
        if (!manager.isAppOpsAllowed()) {
            if (brandCode == BRAND_XIAOMI) {
                PermissionUtil.openVendorSettings(addresses.get("xiaomi_floatt"), this);
                UmengEvents.clickFloatWindowPermission(true);
            } else if (brandCode == BRAND_VIVO) {
                PermissionUtil.openVendorSettings(addresses.get("vivo_floatt"), this);
                UmengEvents.clickFloatWindowPermission(true);
            } else if (brandCode == BRAND_OPPO) {
                PermissionUtil.openVendorSettings(addresses.get("oppo_sms"), this);
                UmengEvents.clickFloatWindowPermission(true);
            } else if (brandCode == BRAND_HAUWEI) {
                PermissionUtil.openVendorSettings(addresses.get("huawei_sms"), this);
                UmengEvents.clickFloatWindowPermission(true);
            } else {
                // A "package:" URI on this action points the system list at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                UmengEvents.clickFloatWindowPermission(false);
                ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_permission_cant_go));
            }


        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_yesopen));
        }


    }

    /**
     * 打开读取联系人权限设置页面
     */
    private void openContactsPermission() {
        // 检查是否已授予读取联系人的权限
        PermissionHelper helper = new PermissionHelper(this);
        // The check and the request are delegated to PermissionHelper; when contacts access is
        // already granted, only the toast is shown.
        if (!helper.checkContactsPermissions()) {
            // 显示开启PhoneLog的指导信息
            helper.requestMissingPermissions();
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_yesopen));

        }
    }

    private void openLuckShowSettings() {
        // The table maps the BRAND_HAUWEI luck-show key to "no", so that branch reaches
        // openVendorSettings and returns without launching anything. BRAND_OPPO and unmatched
        // brands get the cannot-go toast instead.
        if (brandCode == BRAND_XIAOMI) {
            PermissionUtil.openVendorSettings(addresses.get("xiaomi_luckshow"), this);
        } else if (brandCode == BRAND_VIVO) {
            PermissionUtil.openVendorSettings(addresses.get("vivo_luckshow"), this);
        } else if (brandCode == BRAND_OPPO) {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_permission_cant_go));
        } else if (brandCode == BRAND_HAUWEI) {
            PermissionUtil.openVendorSettings(addresses.get("huawei_luckshow"), this);
        } else if (brandCode == BRAND_MEIZU) {
            PermissionUtil.openVendorSettings(addresses.get("meizu_luckshow"), this);
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_permission_cant_go));
        }

    }

    private void openNewCallSettings() {

        boolean isDefaultDialer = false;
        // When this app is not the default dialer, the request is started and the analytics event
        // is sent with false; otherwise only the toast is shown.
        isDefaultDialer = PermissionHelper.isDefaultDialer(this);
        if (!isDefaultDialer) {
            PermissionHelper.requestDefaultDialer(PermissionNewDetailedActivity.this);
            UmengEvents.clickDefaultDialerPermission(false);
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_yesopen));
        }


    }

    /**
     * 跳转通知读取权限对应的设置页面
     */
    private void openNotificationSettings() {
        // Opens the listener access screen every time, without checking whether access is already
        // on.
        PermissionUtil manager = new PermissionUtil(getApplicationContext());
        manager.openNotificationAccess();
    }

    /**
     * 错误时跳转权限对应的设置页面
     */
    private void openFallbackSettings() {
        // Called from onRequestPermissionsResult after a denial that can no longer be asked again.
        // BRAND_OPPO does nothing, and neither do brands with no branch here (BRAND_MEIZU or an
        // unmatched ROM), so the user then only sees the toast shown before the call.
        if (brandCode == BRAND_XIAOMI) {
            PermissionUtil.openVendorSettings(addresses.get("xiaomi_background"), this);
        } else if (brandCode == BRAND_VIVO) {
            PermissionUtil.openVendorSettings(addresses.get("vivo_background"), this);
        } else if (brandCode == BRAND_OPPO) {
            // OPPO 不跳转
        } else if (brandCode == BRAND_HAUWEI) {
            PermissionUtil.openVendorSettings(addresses.get("huawei_sms"), this);
        }

    }

    /**
     * 检查并请求电话权限
     */
    private void requestPhonePermission() {
        PermissionHelper helper = new PermissionHelper(PermissionNewDetailedActivity.this);

        // 检查是否已经获得权限
        if (!helper.checkPhonePermissions()) {
            // 请求缺失的权限
            helper.requestMissingPermissions();
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * 检查并请求写入设置的权限。
     */
    private void requestWriteSettings() {
        PermissionHelper helper = new PermissionHelper(PermissionNewDetailedActivity.this);
        // Write-settings access cannot be granted by the runtime permission dialog from API 23 on,
        // which is why this path calls openWriteSettings instead of issuing a request.
        if (!helper.canWriteSettings()) {
            // 如果没有权限，打开写入设置页面
            helper.openWriteSettings();
            UmengEvents.clickSystemSettingsPermission();
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_yesopen));
        }


    }

    /**
     * 打开后台弹出界面权限设置页面
     */
    private void openBackgroundSettings() {
        // Same brand mapping as openLuckShowSettings, except there is no BRAND_MEIZU case. The
        // table's BRAND_HAUWEI background entry is "no", so that branch opens nothing.
        if (brandCode == BRAND_XIAOMI) {
            PermissionUtil.openVendorSettings(addresses.get("xiaomi_background"), this);
        } else if (brandCode == BRAND_VIVO) {
            PermissionUtil.openVendorSettings(addresses.get("vivo_background"), this);
        } else if (brandCode == BRAND_OPPO) {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_permission_cant_go));
        } else if (brandCode == BRAND_HAUWEI) {
            PermissionUtil.openVendorSettings(addresses.get("huawei_background"), this);
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_permission_cant_go));
        }
    }

    /**
     * 检查并请求录音权限。
     */
    private void requestAudioPermission() {
        PermissionHelper helper = new PermissionHelper(PermissionNewDetailedActivity.this);

        // 检查是否已经获得权限
        if (!helper.checkAudioPermission()) {
            // 请求缺失的权限
            helper.requestMissingPermissions();
            UmengEvents.clickRecordPermission();
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * 检查并请求短信权限。
     */
    private void requestSmsPermission() {
        // Only SEND_SMS is checked and requested. It uses PermissionHelper.requestCode, so the
        // result passes the request-code filter in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, PermissionHelper.requestCode);
        } else {
            ToastUtil.show(PermissionNewDetailedActivity.this, getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * Results for any other request code are ignored. An empty grantResults array, as for an
     * interrupted request, skips the loop.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.requestCode) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("bobowa", "grantResults.length=" + grantResults.length);

                    // After a denial, shouldShowRequestPermissionRationale returns false only when
                    // the system will no longer show the dialog. That case is taken to mean the
                    // user must turn the permission on by hand.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("bobowa", "拒绝");
                        // This branch keys on permissionType, not on permissions[i], so on the
                        // audio page it runs for every denied entry, whichever permission that
                        // entry names.
                        if ("audio".equals(permissionType)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionNewDetailedActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                Log.d("bobowa", "跳转 录音设置");
                                ToastUtil.show(PermissionNewDetailedActivity.this, "设置中开启 录音");
                                //如果跳转授权界面出现 此方法 那么跳手动设置、
                                openFallbackSettings();
                            }
                        }

                        String sss = permissions[i];
                        Log.d("bobowa", " sss=====" + sss);
                        Log.d("bobowa", " 联系人设置 =====" + !ActivityCompat.shouldShowRequestPermissionRationale(PermissionNewDetailedActivity.this, Manifest.permission.READ_CONTACTS));

                        // This branch matches the actual permission name instead, so it fires
                        // whichever guide page made the request.
                        if (sss.equals(Manifest.permission.READ_CONTACTS)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionNewDetailedActivity.this, Manifest.permission.READ_CONTACTS)) {
                                Log.d("bobowa", "跳转 联系人设置");
                                //如果跳转授权界面出现 此方法 那么跳手动设置、
                                ToastUtil.show(PermissionNewDetailedActivity.this, "设置中开启 读取联系人");
                                openFallbackSettings();
                            }
                        }

                    } else {
                        // Granted entries are only logged; nothing else reacts to success here.
                        String sss = permissions[i];
                        Log.d("bobowa", "成功");
                    }

                    Log.d("bobowa", "短信   回调shoulde==" + ActivityCompat.shouldShowRequestPermissionRationale(PermissionNewDetailedActivity.this, Manifest.permission.SEND_SMS));

                }
            }
        }
    }
}
