/*
 * Carries out the action a tapped notification asks for, on the thread of the receiver's handler.
 * Each message code picks one step, which reads fields that NotificationClickReceiver set before
 * posting, such as the URI in extData or the package and activity names. The codes equal the
 * receiver's constants: 15 open URL, 16 open app, 17 open notification, 21 open settings, 23
 * toast, 24 download done. Launch failures are logged rather than thrown, so one bad URI does not
 * break handling of later messages.
 */
package com.velrario.app.linggan.notification;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velrario.app.linggan.util.AppUtils;

class ClickHandlerCallback implements Handler.Callback {
    final NotificationClickReceiver receiver;

    ClickHandlerCallback(NotificationClickReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 23: // show toast
                // msg.obj must be a String; openOrDownload and DownloadListener.onDownloadStart
                // post these.
                Toast.makeText(receiver.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 24: // download done
                // DownloadTask sets downloadFilePath before 24 is posted, whether the file already
                // existed or the download just completed.
                AppUtils.openApkFile(receiver.downloadFilePath, receiver.context);
                break;
            case 15: // open url
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(receiver.extData);
                    // NEW_TASK is needed because the context here comes from a broadcast, not from
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    receiver.context.startActivity(intent);
                } catch (Exception e) {
                    Log.d("lgdev", "OPEN_URL e=" + e.toString());
                }
                break;
            case 16: // open app
                // This may post code 21 back to this same handler, or start a download thread.
                receiver.openOrDownload(receiver.packageName, receiver.activityName, receiver.installPath);
                break;
            case 17: // open notification
                try {
                    Intent intent = new Intent();
                    Log.d("lgdev", "ext_data=" + receiver.extData);
                    // No action is set, so the system resolves the target from the data URI alone.
                    intent.setData(Uri.parse(receiver.extData));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    receiver.context.startActivity(intent);
                } catch (Exception e) {
                    Log.d("lgdev", "OPEN_NOTIFICATION_APP e=" + e.toString());
                }
                break;
            case 21: // open settings
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Unlike the other cases, only ActivityNotFoundException is caught here, so
                    // other runtime exceptions from these calls propagate.
                    intent.setComponent(new ComponentName(receiver.packageName, receiver.packageName + receiver.activityName));
                    intent.setData(Uri.parse("package:" + receiver.context.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    receiver.context.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Log.d("lgdev", "OPEN_SETTINGS e=" + e.toString());
                }
                break;
            default:
                break;
        }
        // Returning false lets Handler go on to its own handleMessage after this one.
        return false;
    }
}
