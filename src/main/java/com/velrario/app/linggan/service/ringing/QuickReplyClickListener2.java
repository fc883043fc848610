/*
 * Passes the phone number fixed at construction to IncomingCallType4View.delayHandle on each
 * click, so one instance serves only one caller.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class QuickReplyClickListener2 implements View.OnClickListener {
    final IncomingCallType4View controller;
    final String phoneNumber;

    QuickReplyClickListener2(IncomingCallType4View controller, String phoneNumber) {
        this.controller = controller;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        controller.delayHandle(phoneNumber);
    }
}
