/*
 * Click handler that hands the phone number captured at construction to
 * RingingCallView.saveRecord, so every click reports the same number.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class ControllerQuickReplyListener implements View.OnClickListener {
    final RingingCallView controller;
    final String phoneNumber;

    ControllerQuickReplyListener(RingingCallView controller, String phoneNumber) {
        this.controller = controller;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        controller.saveRecord(phoneNumber);
    }
}
