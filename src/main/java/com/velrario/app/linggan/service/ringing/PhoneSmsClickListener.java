/*
 * Sends the text currently shown in the owner's smsReplyView1 as an SMS reply to the stored
 * number, through IncomingCallType4View.sendSmsReply.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

/**
 * 快捷回复短信点击监听.
 */
class PhoneSmsClickListener implements View.OnClickListener {
    final IncomingCallType4View owner;
    final String phoneNumber;

    PhoneSmsClickListener(IncomingCallType4View ref, String num) {
        owner = ref;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        // The text is read when the click happens, not when the listener is built.
        String content = owner.smsReplyView1.getText().toString();
        owner.sendSmsReply(content, phoneNumber);
    }
}
