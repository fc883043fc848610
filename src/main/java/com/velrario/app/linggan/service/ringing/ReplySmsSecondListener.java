/*
 * Sends the text shown in smsContent2, with the caller's number, to
 * RingingCallView.saveRecordWithText.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class ReplySmsSecondListener implements View.OnClickListener {
    final RingingCallView controller;
    final String phoneNumber;

    ReplySmsSecondListener(RingingCallView controller, String phoneNumber) {
        this.controller = controller;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so changes to the view after setup are picked up.
        String displayedText = controller.smsContent2.getText().toString();
        controller.saveRecordWithText(displayedText, phoneNumber);
    }
}
