/*
 * Receives the broadcast from a tapped record notification. It stores the "path" extra and the id,
 * then posts MSG_RECORD to its handler, which RecordHandlerCallback handles. Constants other than
 * MSG_RECORD are not used in this class.
 */
package com.velrario.app.linggan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

public class RecordNotificationClickReceiver extends BroadcastReceiver {
    private Context context;
    String path;
    public final String recordDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/";

    private final int MSG_OPEN_URL = 0x0f;
    private static final int MSG_SHOW_TOAST = 0x17;
    private static final int MSG_DOWNLOAD_DONE = 0x18;
    /**
     * 0x11 equals 17, the only case RecordHandlerCallback handles.
     */
    private static final int MSG_RECORD = 0x11;
    private static final int MSG_OPEN_SETTINGS = 0x15;

    private int id;
    private final int MSG_OPEN_APP = 0x10;

    Handler.Callback callback = new RecordHandlerCallback(this);
    Handler handler = new Handler(callback);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // If the extra is missing, path is null; it is only logged.
        path = intent.getStringExtra("path");
        id = intent.getIntExtra("id", 0);
        handler.sendEmptyMessage(MSG_RECORD);
    }
}
