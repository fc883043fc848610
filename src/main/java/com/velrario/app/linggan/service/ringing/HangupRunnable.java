/*
 * Ends the current call through the PhoneManager singleton using the application context; any
 * Exception is printed and swallowed, so run() does not throw it.
 */
package com.velrario.app.linggan.service.ringing;

import com.velrario.app.linggan.phone.PhoneManager;

class HangupRunnable implements Runnable {
    final RingingCallView owner;

    HangupRunnable(RingingCallView ref) {
        owner = ref;
    }

    @Override
    public void run() {
        try {
            PhoneManager.getInstance(owner.context.getApplicationContext())
                    .endCall(owner.context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
