/*
 * Receives the broadcast sent when a notification from NotificationTimerService is tapped. It
 * copies the intent extras into fields and posts one message, which ClickHandlerCallback acts on.
 * Type 1 opens extData as a URL, type 2 opens or downloads an app, and type 3 opens extData
 * without an action; any other type posts nothing. ClickHandlerCallback, DownloadTask and
 * DownloadListener all read these fields, so each field must be set before its message is sent.
 */
package com.velrario.app.linggan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.velrario.app.linggan.util.NetworkUtil;

public class NotificationClickReceiver extends BroadcastReceiver {
    Context context;
    String extData;
    String downloadFilePath;
    ResumableDownloader downloader;
    /**
     * The trailing slash lets the result of getFileName be appended directly.
     */
    public final String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/";
    String packageName;
    String activityName;
    String installPath;


    /**
     * Each value equals a case label in ClickHandlerCallback (0x0f=15, 0x10=16, 0x11=17, 0x15=21,
     * 0x17=23, 0x18=24); change both together.
     */
    private final int MSG_OPEN_URL = 0x0f;
    private final int MSG_OPEN_APP = 0x10;
    private static final int MSG_OPEN_NOTIFICATION = 0x11;
    private static final int MSG_OPEN_SETTINGS = 0x15;
    private static final int MSG_SHOW_TOAST = 0x17;
    private static final int MSG_DOWNLOAD_DONE = 0x18;
    private int type;
    private int id;
    Handler.Callback callback = new ClickHandlerCallback(this);
    /**
     * The Handler constructor with no Looper binds to the Looper of the thread that builds this
     * receiver. Messages posted from DownloadTask's thread therefore run on that thread.
     */
    Handler handler = new Handler(callback);

    /**
     * Splits on '/' and returns the last piece: "a/b/c.apk" gives "c.apk", and a string with no
     * '/' comes back whole. Java's split drops trailing empty strings, so "a/b/" gives "b".
     */
    public static String getFileName(String pathandname) {
        String parts[] = pathandname.split("/");
        String filename = parts[parts.length - 1];
        return filename;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("lgdev", " " + intent.getIntExtra("type", 0));
        this.context = context;
        type = intent.getIntExtra("type", 0);
        id = intent.getIntExtra("id", 0);
        // A missing "type" reads as 0, which matches none of the branches.
        if (type == 1) {
            Log.d("lgdev", " " + intent.getStringExtra("ext_data"));
            extData = intent.getStringExtra("ext_data");
            handler.sendEmptyMessage(MSG_OPEN_URL);
        }
        if (type == 2) {
            Log.d("lgdev", " " + intent.getStringExtra("data_package"));
            Log.d("lgdev", " " + intent.getStringExtra("data_activity"));
            Log.d("lgdev", " " + intent.getStringExtra("data_install_path"));
            packageName = intent.getStringExtra("data_package");
            activityName = intent.getStringExtra("data_activity");
            installPath = intent.getStringExtra("data_install_path");
            handler.sendEmptyMessage(MSG_OPEN_APP);
        }
        if (type == 3) {
            Log.d("lgdev", " " + intent.getStringExtra("ext_data"));
            extData = intent.getStringExtra("ext_data");
            Log.d("lgdev", "click previewtopic");
            handler.sendEmptyMessage(MSG_OPEN_NOTIFICATION);
        }
    }

    /**
     * Stores the names so that case 21 can read them. An installed package posts 21. When the
     * package is missing and there is no network, a toast is posted; otherwise link is downloaded
     * on a new thread.
     */
    public void openOrDownload(String pachageName, String activityName, String link) {
        this.packageName = pachageName;
        this.activityName = activityName;
        if (isPackageInstalled(pachageName)) {
            Log.d("lgdev", "1111");
            handler.sendEmptyMessage(MSG_OPEN_SETTINGS);
        } else {
            NetworkUtil netstatus = new NetworkUtil();
            if (!netstatus.isNetworkConnected(context)) {
                Message message=new Message();
                message.what=MSG_SHOW_TOAST;
                message.obj="无网络连接！";
                handler.sendMessage(message);
            } else {
                new Thread(new DownloadTask(this,link)).start();
            }
        }
    }

    /**
     * Null or empty names count as not installed. GET_UNINSTALLED_PACKAGES also matches apps that
     * were removed but kept their data.
     */
    public boolean isPackageInstalled(String pachageName) {
        if (pachageName == null || "".equals(pachageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(pachageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
