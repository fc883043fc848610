/*
 * On click, reads the bound TextView's current text and passes it with the stored text to
 * replyWithSmsTo, so any later change to the view's text is used.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class TextClickListener implements View.OnClickListener {
    final RingingType5View callback;
    final TextView textView;
    final String text;

    TextClickListener(RingingType5View callback, TextView textView, String text) {
        this.callback = callback;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        String uid = textView.getText().toString();
        callback.replyWithSmsTo(uid, text);
    }
}
