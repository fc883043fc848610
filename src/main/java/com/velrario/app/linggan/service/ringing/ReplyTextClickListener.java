/*
 * Sends the text shown in the bound TextView to the stored number through
 * ThemeType5RingingView.sendCustomReply, so one class can serve several reply lines.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;
import android.widget.TextView;

/**
 * 快捷回复.
 */
class ReplyTextClickListener implements View.OnClickListener {
    final ThemeType5RingingView owner;
    final TextView textView;
    final String phoneNumber;

    ReplyTextClickListener(ThemeType5RingingView ref, TextView tv, String num) {
        owner = ref;
        textView = tv;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so any change to the TextView after construction is
        // picked up.
        String content = textView.getText().toString();
        owner.sendCustomReply(content, phoneNumber);
    }
}
