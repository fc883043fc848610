/*
 * Handler callback that, for any message, starts the calling activity for the first entry in
 * CallingManager's calls. Returning false lets the Handler's own handleMessage run as well.
 */
package com.velrario.app.linggan.calling;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler implements Handler.Callback {
    final PhoneCallService service;

     ServiceMessageHandler(PhoneCallService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        service.startCallingActivity(CallingManager.getInstance(service).calls.get(0));
        return false;
    }
}
