/*
 * Checks runtime and special permissions for this app and opens the system screens where the user
 * can grant them. Checks go through ContextCompat, through AppOps by reflection, or through the
 * secure settings string. Requests go through ActivityCompat and need the stored context to be an
 * Activity. hasCalendarPermissions records the missing calendar permissions in pendingPermissions,
 * and requestPendingPermissions later asks for exactly those, so the check must come first. The
 * other methods start settings or component activities with package details as extras and keep
 * booleans in the shared preferences file named linggan.
 */
package com.velrario.app.linggan.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.velrario.app.linggan.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;

/**
 * 权限帮助类
 */

public class PermissionHelper {
    /**
     * Used for every check, dialog and activity start that takes no context argument;
     * requestPermission casts it to Activity.
     */
    private Context context;

    public final int TYPE_ONE = 1;
    public final int TYPE_TWO = 2;

    public final String PREF_KEY_PERMISSION_SHOW = "permission_show";
    public final String PREF_KEY_FIRST_SET = "is_first_set";
    /**
     * Filled by hasCalendarPermissions and read by requestPendingPermissions; below Android M the
     * check returns early and leaves it as it was.
     */
    List<String> pendingPermissions = new ArrayList<String>();

    public PermissionHelper(Context context) {
        this.context = context;
    }


    /**
     * 检查是否通知类监听器已启用
     */
    private boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The setting holds the enabled listener components as text; the check is a substring
        // match on the package name, and a missing setting gives false.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * 打开通知监听设置页面
     */
    private boolean openNotificationAccessSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {//普通情况下找不到的时候需要再特殊处理找一次
            try {
                // If no activity answers the settings action, it retries with an explicit settings
                // component and a fragment extra; false is returned only if both starts fail.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String cn = "com.android.settings/.Settings$NotificationAccessSettingsActivity";
                intent.setComponent(ComponentName.unflattenFromString(cn));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog mAlertDialog = builder.create();
        // The message tells the user to open Settings, then Permissions, enable the required
        // permissions, and press back twice to return; the Settings button leads to
        // openAppSettings.
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("取消", new DismissClickListener(this, mAlertDialog));
        builder.setPositiveButton("设置", new OpenSettingsClickListener(this));
        builder.show();
    }

    public boolean hasOverlayPermission() {
        try {
            Object localObject = context.getSystemService("appops");
            if (localObject == null) {
                return false;
            }
            Class<?> localClass = localObject.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            // checkOp(int, int, String) is looked up and invoked by reflection on the appops
            // service; any failure along the way, including a missing method, yields false.
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Integer localInteger = (Integer) method.invoke(localObject, Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName());
            // Only MODE_ALLOWED counts as granted; any other mode gives false.
            if (localInteger.intValue() == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception localException) {

        }
        return false;
    }

    /**
     * 校验权限
     */
    public boolean hasRecordAudioPermission() {
        // Before Android M permissions are granted at install time, so the check is skipped and
        // true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int v = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            return v == PackageManager.PERMISSION_GRANTED;
        }
    }
    public boolean hasCalendarPermissions(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Cleared first so the list holds only what this call finds missing. Example: read granted
        // and write denied leaves [WRITE_CALENDAR] and returns false.
        pendingPermissions.clear();
        if(ContextCompat.checkSelfPermission(context,
                READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(READ_CALENDAR);
        }
        if(ContextCompat.checkSelfPermission(context,
                WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(WRITE_CALENDAR);
        }
        return pendingPermissions.size()==0;
    }
    public boolean hasSmsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int v = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);
            return v == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * 根据类名启动插件
     */
    public void startPluginActivity(String name, Context context) {
        Log.d("LgDebug", "url=" + name);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // name is a flattened component such as pkg/.Outer$Inner. When it contains $, the text
        // after the first $ (here Inner) is also sent as the fragment to show, along with
        // no-headers and the package and uid extras.
        intent.setComponent(ComponentName.unflattenFromString(name));
        intent.putExtra("packagename", "com.velrario.plugin.linggan");
        intent.putExtra("extra_pkgname", "com.velrario.plugin.linggan");
        intent.putExtra("package_name", "com.velrario.plugin.linggan");
        intent.putExtra("package_label", context.getResources().getString(R.string.lgaar_appplug_name));
        intent.putExtra("pkg_name", "com.velrario.plugin.linggan");
        intent.putExtra("app_name", context.getResources().getString(R.string.lgaar_appplug_name));
        intent.putExtra("packageName", "com.velrario.plugin.linggan");
        if (name.indexOf("$") > -1) {
            intent.putExtra(":android:show_fragment", name.substring(name.indexOf("$") + 1, name.length()));
            intent.putExtra(":android:no_headers", true);
            intent.putExtra("app_package", "com.velrario.plugin.linggan");
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    public void startAppActivity(String name, Context context) {
        Log.d("LgDebug", "url=" + name);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same as startPluginActivity, but every package extra carries this app's own package name
        // and app label.
        intent.setComponent(ComponentName.unflattenFromString(name));
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("package_label", context.getResources().getString(R.string.lgaar_app_name));
        intent.putExtra("pkg_name", context.getPackageName());
        intent.putExtra("app_name", context.getResources().getString(R.string.lgaar_app_name));
        intent.putExtra("packageName", context.getPackageName());
        if (name.indexOf("$") > -1) {
            intent.putExtra(":android:show_fragment", name.substring(name.indexOf("$") + 1, name.length()));
            intent.putExtra(":android:no_headers", true);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    public void openAppSettings() {
        // Opens the system app details page for this package, addressed by a package: URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    // Methods for checking and requesting permissions
    public boolean hasAllPermissions(List<String> permissions) {
        // Stops at the first permission not granted; an empty list gives true.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, int code) {
        // If the system says a rationale should be shown, the explanation dialog appears and no
        // request is made this time. Otherwise the system prompt is requested with code, which
        // comes back to the Activity's onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                permission)) {
            showPermissionDialog();
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{permission}, code);
        }
    }
    /**
     * 打开通知监听设置页面
     */
    public void openNotificationListenerSettings(Context context) {
        // On any SDK level this starts the notification listener settings screen as a new task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * 保存键值对
     */
    public void saveBoolean(Context context, String key, boolean value) {
        // commit writes synchronously and blocks until the file is saved; saveBoolean and
        // getBoolean2 share the preferences file linggan, so a key written here is read there.
        SharedPreferences storedPrefs = context.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
        storedPrefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 获取键值
     */
    public boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences storedPrefs = context.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
        return storedPrefs.getBoolean(key, defaultValue);
    }

    public void requestPendingPermissions(Activity activity) {
        if (!pendingPermissions.isEmpty()) {
            Log.d("LgDebug", "permissionList=" + pendingPermissions.size());
            // Asks for all missing calendar permissions in one prompt with request code 123, which
            // the Activity's result callback must match; nothing happens when the list is empty.
            ActivityCompat.requestPermissions(activity,pendingPermissions.toArray(new String[pendingPermissions.size()]),123);
        }
    }
}
