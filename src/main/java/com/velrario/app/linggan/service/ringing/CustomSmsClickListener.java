/*
 * Sends the text currently shown in the owner's smsReplyView2 as an SMS reply to the stored
 * number, through IncomingCallType4View.sendSmsReply.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

/**
 * 快捷回复短信点击监听.
 */
class CustomSmsClickListener implements View.OnClickListener {
    final String phoneNumber;
    final IncomingCallType4View owner;

    CustomSmsClickListener(IncomingCallType4View ref, String num) {
        owner = ref;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        // The text is read when the click happens, so whatever the view shows at that moment is
        // what gets sent.
        String content = owner.smsReplyView2.getText().toString();
        owner.sendSmsReply(content, phoneNumber);
    }
}
