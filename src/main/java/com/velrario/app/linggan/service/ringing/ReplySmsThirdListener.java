/*
 * Sends the text shown in smsContent3, with the caller's number, to
 * RingingCallView.saveRecordWithText.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class ReplySmsThirdListener implements View.OnClickListener {
    final RingingCallView controller;
    final String phoneNumber;

    ReplySmsThirdListener(RingingCallView controller, String phoneNumber) {
        this.controller = controller;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so changes to the view after setup are picked up.
        String displayedText = controller.smsContent3.getText().toString();
        controller.saveRecordWithText(displayedText, phoneNumber);
    }
}
