/*
 * Sends the text shown in smsContent1, with the caller's number, to
 * RingingCallView.saveRecordWithText.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class ReplySmsFirstListener implements View.OnClickListener {
    final RingingCallView controller;
    final String phoneNumber;

    ReplySmsFirstListener(RingingCallView controller, String phoneNumber) {
        this.controller = controller;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so changes to the view after setup are picked up.
        String displayedText = controller.smsContent1.getText().toString();
        controller.saveRecordWithText(displayedText, phoneNumber);
    }
}
