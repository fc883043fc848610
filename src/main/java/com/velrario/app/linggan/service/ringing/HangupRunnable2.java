/*
 * Asks the PhoneManager singleton, built from the application context, to end the call; any
 * Exception is only printed, so it never escapes run().
 */
package com.velrario.app.linggan.service.ringing;

import com.velrario.app.linggan.phone.PhoneManager;

class HangupRunnable2 implements Runnable {
    final RingingCallView owner;
    HangupRunnable2(RingingCallView ref) {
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
