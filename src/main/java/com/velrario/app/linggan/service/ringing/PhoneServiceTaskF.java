/*
 * Runnable that ends the call through PhoneManager, using the IncomingCallType4View owner's
 * application context for both calls; any exception is printed and not passed on.
 */
package com.velrario.app.linggan.service.ringing;

import com.velrario.app.linggan.phone.PhoneManager;

class PhoneServiceTaskF implements Runnable {
    final IncomingCallType4View owner;

    PhoneServiceTaskF(IncomingCallType4View owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            PhoneManager.getInstance(owner.context.getApplicationContext()).endCall(
                    owner.context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
