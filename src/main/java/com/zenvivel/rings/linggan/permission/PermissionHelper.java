package com.zenvivel.rings.linggan.permission;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PermissionUtil for an Activity, plus grouped runtime-permission checks: each check* /
 * has*Permissions method collects the permissions of its group that are missing, and
 * requestMissingPermissions asks for them; the answer comes back to the activity's
 * onRequestPermissionsResult with requestCode. Checks and requests of single permissions,
 * canWriteSettings, isDefaultDialer, isFullyAuthorized and showPermissionDialog are PermissionUtil's.
 */
public class PermissionHelper extends PermissionUtil {

    public static final int requestCode = 1001;

    private Activity activity;
    private List<String> missingPermissions = new ArrayList<String>();

    public PermissionHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private boolean checkGroup(String... permissions) {
        missingPermissions.clear();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions.isEmpty();
    }

    /**
     * The permissions the app needs to set and play video rings: phone, contacts and storage.
     */
    public boolean hasRequiredPermissions() {
        return checkGroup(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkCameraPermissions() {
        return checkGroup(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkAudioPermission() {
        return checkGroup(Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkPhonePermissions() {
        return checkGroup(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    public boolean checkContactsPermissions() {
        return checkGroup(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Asks for what the last check found missing; nothing when it found all granted.
     */
    public void requestMissingPermissions() {
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
        }
    }

    /**
     * Opens the system screen where the user lets this app modify system settings.
     */
    public void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Opens the contacts permission guide screen.
     */
    public void showFriendPermissionGuide() {
        Intent intent = new Intent(activity, PermissionNewDetailedActivity.class);
        intent.putExtra("type", "friend");
        activity.startActivity(intent);
    }

    /**
     * Asks the system to make this app the default phone app.
     */
    public static void requestDefaultDialer(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER), requestCode);
        } else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
