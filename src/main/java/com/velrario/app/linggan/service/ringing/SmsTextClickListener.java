package com.velrario.app.linggan.service.ringing;

import android.view.View;
import android.widget.TextView;

/**
 * 短信回复内容的事件监听.
 */
class SmsTextClickListener implements View.OnClickListener {
    final TextView textView;
    final ThemeType5RingingView owner;
    final String phoneNumber;
    SmsTextClickListener(ThemeType5RingingView ref, TextView text, String num) {
        owner = ref;
        textView = text;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        // The content is taken from the TextView at click time and sent as a custom reply to the
        // stored number.
        String content = textView.getText().toString();
        owner.sendCustomReply(content, phoneNumber);
    }
}
