/*
 * Sends the text of the bound TextView to the stored number through
 * ThemeType5RingingView.sendCustomReply when the view is clicked.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;
import android.widget.TextView;

/**
 * 短信内容快捷回复事件.
 */
class SmsContentClickListener implements View.OnClickListener {
    final TextView textView;
    final ThemeType5RingingView owner;
    final String phoneNumber;

    SmsContentClickListener(ThemeType5RingingView ref, TextView tv, String num) {
        owner = ref;
        textView = tv;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time rather than captured when the listener is built.
        String content = textView.getText().toString();
        owner.sendCustomReply(content, phoneNumber);
    }
}
