package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class TextClickListener2 implements View.OnClickListener {

    String tag;

    TextView textView;

    RingingType5View gg;

    TextClickListener2(RingingType5View gg, TextView textView, String tag) {
        this.gg = gg;
        this.textView = textView;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, so edits made after construction are what get sent.
        String s = textView.getText().toString();
        gg.replyWithSmsTo(s,tag);
    }
}
