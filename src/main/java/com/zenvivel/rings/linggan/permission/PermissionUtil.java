/*
 * Checks and grants permissions. Instance methods test grants against the context given to the
 * constructor, while static methods read and write boolean flags in the "linggan"
 * SharedPreferences file and launch settings screens. openVendorSettings and openComponentSettings
 * turn a flattened "package/class" string into an explicit intent and attach a package name under
 * several extra keys: the caller's own package in openVendorSettings, a fixed plugin package in
 * openComponentSettings. For a class part containing "$", they also pass the text after it as a
 * fragment name. shouldShowPrompt combines RingManager's first-launch flag with the stored flags,
 * and its TYPE_SECOND case clears its own flag so it fires once.
 */
package com.zenvivel.rings.linggan.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.util.Log;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.shi.lingjue.R;

import app.config2.RingManager;

import java.lang.reflect.Method;
import java.util.List;

public class PermissionUtil {
    private Context context;

    /**
     * These select the rule in shouldShowPrompt; any other value makes it return false.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    /**
     * Keys in the "linggan" preferences file, read by getSavedBoolean and written by saveSetting.
     */
    public static final String PREF_PERMISSION_SHOW = "permission_show";
    public static final String PREF_IS_FIRST_SET = "is_first_set";
    public PermissionUtil(Context context) {
        this.context = context;
    }

    /**
     * 判断是否满足提示条件
     */

    public static boolean shouldShowPrompt(Context context, int type) {
        // With PREF_PERMISSION_SHOW unset (read as false), TYPE_FIRST returns true whenever
        // isFirstLaunch is false and stores nothing. TYPE_SECOND returns true on its first call
        // because PREF_IS_FIRST_SET defaults to true; it then stores false, so every later call
        // returns false.
        boolean isFirstLaunch = RingManager.isFirstLaunch;
        if (type == TYPE_FIRST) {
            if (!isFirstLaunch && !getSavedBoolean(PREF_PERMISSION_SHOW, false)) {
                return true;
            }
        }else if (type== TYPE_SECOND){
            if (!getSavedBoolean(PREF_PERMISSION_SHOW, false) && getSavedBoolean(PREF_IS_FIRST_SET, true)) {
                saveSetting(PREF_IS_FIRST_SET, false);
                return true;
            }
        }
        return false;
    }

    /**
     * 保存布尔设置
     */
    public static void saveSetting(String key, boolean value) {
        // commit writes to disk before returning. Like getSavedBoolean, this needs
        // UIApplication.instance to be set already.
        SharedPreferences preferences = UIApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Tries the listener-settings action first. Only if no activity handles it does it target the
     * settings component directly with a fragment extra, and it returns false if that launch fails
     * too. NEW_TASK lets both launches start from a non-activity context.
     */
    private boolean tryOpenNotificationAccess(Context context) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 显示提示用户开启权限的对话框
     */
    public void showPermissionDialog() {
        // 弹出对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = builder.create();
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                alertDialog.dismiss();
            }
        });
        // The positive button sends the user to this app's details page through
        // openAppDetailsSettings.
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                openAppDetailsSettings();
            }
        });
        builder.show();
    }

    /**
     * Invokes checkOp by reflection with the calling uid and this package. Only MODE_ALLOWED
     * counts; any failure, such as a missing service, a missing method or a failed call, leaves
     * the result false.
     */
    public boolean isAppOpsAllowed() {
        boolean result = false;
        try {
            Object appOpsService = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsService == null) {
                return false;
            }
            Class appOpsClazz = appOpsService.getClass();
            Method method = appOpsClazz.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            if (method == null) {
                return false;
            }

            // 24 为悬浮窗对应的 AppOps 操作码
            int invoked = (Integer) method.invoke(appOpsService, 24, Binder.getCallingUid(),
                    context.getPackageName());
            if (invoked == AppOpsManager.MODE_ALLOWED) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Starts the notification-listener settings screen in a new task, so an application context is
     * enough here.
     */
    public void openNotificationAccess() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent intent = new Intent( Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * 检查所有必要权限是否都已满足
     */
    public boolean isFullyAuthorized() {
        // All three must hold: the floating-window app-op, the default-dialer role and
        // write-settings access. Below API 23 isDefaultDialer is false, so this method is always
        // false there.
        return isAppOpsAllowed()
                && (isDefaultDialer(context) &&
                canWriteSettings());
    }

    public void openAppDetailsSettings() {
        // Starts with the stored context as given and adds no NEW_TASK flag, so the constructor
        // should receive an Activity when this is used.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    /**
     * 读取布尔设置
     */
    public static boolean getSavedBoolean(String key, boolean defaultValue) {
        // Reads the same "linggan" file that saveSetting writes; defaultValue comes back when the
        // key has never been stored.
        SharedPreferences preferences = UIApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
        boolean result = preferences.getBoolean(key, defaultValue);

        return result;
    }

    /**
     * Builds the same intent shape as openVendorSettings, but the package extras carry a fixed
     * plugin package and the plugin name instead of the caller's. Nothing is caught here, so a
     * component that cannot be resolved throws to the caller.
     */
    public static void openComponentSettings(String url, Context context) {

        Log.d("bobowa", "url=" + url);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String cpn = url;
        intent.setComponent(ComponentName.unflattenFromString(cpn));
        // 以多种参数名传入包名
        intent.putExtra("packagename", "com.velrario.plugin.linggan");
        intent.putExtra("extra_pkgname", "com.velrario.plugin.linggan");
        intent.putExtra("package_name", "com.velrario.plugin.linggan");
        intent.putExtra("package_label", context.getResources().getString(R.string.appplug_name));
        intent.putExtra("pkg_name", "com.velrario.plugin.linggan");
        intent.putExtra("app_name", context.getResources().getString(R.string.appplug_name));
        intent.putExtra("packageName", "com.velrario.plugin.linggan");

        // For "com.android.settings/.Settings$ManageApplicationsActivity", indexOf("$") is
        // positive, so "ManageApplicationsActivity" becomes the fragment name, sent together with
        // the no-headers flag and the uid.
        boolean isKissUrl = url.indexOf("$") > -1;
        if (isKissUrl) {
            String fragmentName = url.substring(url.indexOf("$") + 1, url.length());
            intent.putExtra(":android:show_fragment", fragmentName);
            intent.putExtra(":android:no_headers", true);
            intent.putExtra("app_package", "com.velrario.plugin.linggan");
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }

        context.startActivity(intent);
    }


    public static void openVendorSettings(String url, Context context) {
        // The "no" value from PermissionConfig ends the call before any intent is built.
        if ("no".equals(url)) {
            Log.d("bobowa", "jump  return=" + url);
            return;
        }
        try {
            Log.d("bobowa", "url=" + url);
            Log.d("bobowa", "context.getPackageName()=" + context.getPackageName());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String cpn = url;
            // unflattenFromString expands a class name that starts with "." against the package,
            // so ".activity.X" under package p becomes p.activity.X.
            intent.setComponent(ComponentName.unflattenFromString(cpn));
            // 以多种参数名传入包名
            intent.putExtra("packagename", context.getPackageName());
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.putExtra("package_name", context.getPackageName());
            intent.putExtra("package_label", context.getResources().getString(R.string.app_name));
            intent.putExtra("pkg_name", context.getPackageName());
            intent.putExtra("app_name", context.getResources().getString(R.string.app_name));
            intent.putExtra("packageName", context.getPackageName());

            boolean isKissUrl = url.indexOf("$") > -1;
            if (isKissUrl) {
                String fragmentName = url.substring(url.indexOf("$") + 1, url.length());
                intent.putExtra(":android:show_fragment", fragmentName);
                intent.putExtra(":android:no_headers", true);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isNotificationListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        // The enabled listeners are stored as one string. An unset value returns false; otherwise
        // a plain substring test against the package name decides the result.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(packageName);
        }
        return false;
    }

    /**
     * 检查权限状态
     */
    public boolean canWriteSettings() {
        // 6.0以下版本默认已授予
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // canWrite reports the special write-settings grant, which the runtime permission dialog
        // does not give.
        return Settings.System.canWrite(context);
    }


    public boolean hasWriteContactsPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查指定的 Context context 是否已被授予为默认的电话拨打应用。
     * <p>
     * 此方法用于确定当前应用程序是否是设备的默认电话应用。
     *
     * @param context 需要检查的上下文对象，用于获取电话管理器。
     * @return 如果给定的上下文是默认的电话拨打应用，则返回 true；否则返回 false。
     */
    public static boolean isDefaultDialer(Context context) {
        // getDefaultDialerPackage exists from API 23 on, so older devices always report false, as
        // does a missing TelecomManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                return context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
            }
        }
        return false;
    }


    /**
     * 检查是否有所有指定的权限。
     * <p>
     * 遍历权限列表，检查每个权限是否已授予。如果列表中的任何一个权限未授予，则返回 false。
     *
     * @param permissions 权限列表，类型为 List<String>，表示需要检查的权限。
     * @return 如果所有指定的权限都已授予，则返回 true；否则返回 false。
     */
    public boolean hasAllPermissions(List<String> permissions) {
        // Stops at the first missing permission; an empty list returns true.
        for (String permission : permissions) {
            if (!hasPermission(permission)) return false;
        }
        return true;
    }

    /**
     * 检查是否有指定的权限。
     * <p>
     * 使用 ContextCompat.checkSelfPermission 方法检查指定的权限是否已被授予。
     *
     * @param perm 权限字符串，表示需要检查的权限。
     * @return 如果指定的权限已授予，则返回 true；否则返回 false。
     */
    public boolean hasPermission(String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求指定的权限。
     * <p>
     * 如果应显示权限说明，则显示权限说明对话框；否则，请求该权限。
     *
     * @param permission 权限字符串，表示需要请求的权限。
     */
    public void requestPermission(String permission,  int requestCode) {
        // The context must be an Activity, because both calls cast it. When a rationale should be
        // shown, showPermissionDialog points the user to app settings and no request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            showPermissionDialog();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }

    /**
     * 检查是否具有录音权限
     *
     * @param context 上下文环境
     * @return 是否有录音权限
     */
    public boolean hasRecordAudioPermission(Context context) {
        // 6.0以下版本默认已授予
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public boolean hasReadContactsPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }


}
