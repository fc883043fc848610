package com.zenvivel.rings.linggan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an advertised app when it is installed, else hands its download link to the system.
 */
public class AppDownloader {

    /**
     * activityName is relative to the package (as in the notification click path).
     */
    public static void openOrDownloadApp(Activity activity, String packageName, String activityName, String installPath) {
        try {
            if (AppUtils.isPackageInstalled(packageName, activity)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(packageName, packageName + activityName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if (!new NetworkUtil().isNetworkConnected(activity)) {
                ToastUtil.show(activity, "无网络连接！");
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(installPath)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
