/*
 * Runnable that ends the current call through the PhoneManager singleton obtained with the
 * VideoRingingView's application context.
 */
package com.velrario.app.linggan.service.ringing;

import com.velrario.app.linggan.phone.PhoneManager;

class PhoneServiceStartTaskB implements Runnable {
    final VideoRingingView controller;

    PhoneServiceStartTaskB(VideoRingingView controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Any exception from endCall is printed and dropped, so the task never throws into its
        // thread.
        try {
            PhoneManager.getInstance(controller.context.getApplicationContext()).endCall(controller.context.getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
