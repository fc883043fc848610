/*
 * Click handler for a type-1 ringing view. It reads refuseSmsContent4's text when clicked, not
 * when built, so edits count, and passes it with the stored text to refuseWithCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsFieldSendBaseListener implements View.OnClickListener {
    final RingingViewType1 owner;
    final String text;

    SmsFieldSendBaseListener(RingingViewType1 b1, String s) {
        owner = b1;
        text = s;
    }

    @Override
    public void onClick(View view) {
        String custom = owner.refuseSmsContent4.getText().toString();
        owner.refuseWithCustomSms(custom, text);
    }
}
