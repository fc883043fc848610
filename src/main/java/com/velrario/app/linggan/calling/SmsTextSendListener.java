/*
 * Click handler for the video ringing view. It reads the given TextView's text at click time, so
 * any edits count, and passes it with the stored text to replyWithCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class SmsTextSendListener implements View.OnClickListener {
    final VideoRingingView owner;
    final TextView textView;
    final String text;

    SmsTextSendListener(VideoRingingView f, TextView view, String s) {
        owner = f;
        textView = view;
        text = s;
    }

    @Override
    public void onClick(View view) {
        String custom = textView.getText().toString();
        owner.replyWithCustomSms(custom, text);
    }
}
