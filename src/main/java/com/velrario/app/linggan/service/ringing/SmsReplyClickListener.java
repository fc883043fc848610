/*
 * Sends the bound TextView's text to the stored number through VideoRingingView.sendSmsReply,
 * which also starts a worker thread and closes the ringing window one second later.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;
import android.widget.TextView;

/**
 * 点击短信回复内容触发事件.
 */
class SmsReplyClickListener implements View.OnClickListener {
    final TextView textView;
    final VideoRingingView owner;
    final String phoneNumber;
    SmsReplyClickListener(VideoRingingView ref, TextView text, String num) {
        owner = ref;
        textView = text;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so the TextView's current contents are sent.
        String content = textView.getText().toString();
        owner.sendSmsReply(content, phoneNumber);
    }
}
