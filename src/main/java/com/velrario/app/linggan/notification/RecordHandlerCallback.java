/*
 * Handles the message posted when a record notification is tapped. Code 17, which is MSG_RECORD
 * (0x11), only logs the path that RecordNotificationClickReceiver stored; other codes are ignored.
 */
package com.velrario.app.linggan.notification;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RecordHandlerCallback implements Handler.Callback {
    final RecordNotificationClickReceiver receiver;

    RecordHandlerCallback(RecordNotificationClickReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 17: // record clicked
                try {
                    Log.d("lgdev", "path path=" + receiver.path);
                } catch (Exception e) {
                    Log.d("lgdev", "RecordNotificationClickReceiver e=" + e.toString());
                }
                break;
        }
        return false;
    }
}
