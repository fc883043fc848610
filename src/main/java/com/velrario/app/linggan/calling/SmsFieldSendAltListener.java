/*
 * Click handler for a type-1 ringing view. It reads refuseSmsContent3's text at click time, so any
 * edits count, and passes it with the stored text to refuseWithCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsFieldSendAltListener implements View.OnClickListener {
    final RingingViewType1 owner;
    final String text;

    SmsFieldSendAltListener(RingingViewType1 b1, String s) {
        owner = b1;
        text = s;
    }

    @Override
    public void onClick(View view) {
        String custom = owner.refuseSmsContent3.getText().toString();
        owner.refuseWithCustomSms(custom, text);
    }
}
