/*
 * On click, passes the TextView's text as it is at that moment, together with the stored text, to
 * owner.sendReply; text changed after construction is therefore included.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;
import android.widget.TextView;

class ReplyTextClick2 implements View.OnClickListener {
    final VideoRingingView owner;
    final TextView textView;
    final String text;

    ReplyTextClick2(VideoRingingView owner, TextView textView, String text) {
        this.owner = owner;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        String pre = textView.getText().toString();
        owner.sendReply(pre, text);
    }
}
