/*
 * Ends the call through PhoneManager, passing the application context both to getInstance and to
 * endCall; any Exception is caught and printed instead of propagating.
 */
package com.velrario.app.linggan.service.ringing;

import com.velrario.app.linggan.phone.PhoneManager;

class HangupRunnable3 implements Runnable {
    final RingingCallView owner;

    HangupRunnable3(RingingCallView ref) {
        owner = ref;
    }

    @Override
    public void run() {
        try {
            PhoneManager.getInstance(owner.context.getApplicationContext())
                    .endCall(
                            owner.context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
