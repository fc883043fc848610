/*
 * Passes the bound TextView's text and the stored number to ThemeType5RingingView.sendCustomReply
 * on click, so one class serves any reply option.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;
import android.widget.TextView;

/**
 * 短信回复的快捷回复点击监听.
 */
class SmsOptionClickListener implements View.OnClickListener {
    final TextView textView;
    final ThemeType5RingingView owner;
    final String phoneNumber;

    SmsOptionClickListener(ThemeType5RingingView ref, TextView tv, String num) {
        owner = ref;
        textView = tv;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        // The current text is read on each click.
        String content = textView.getText().toString();
        owner.sendCustomReply(content, phoneNumber);
    }
}
