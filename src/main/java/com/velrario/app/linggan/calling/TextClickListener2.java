/*
 * Click handler that sends the TextView's current text, together with the phone number fixed at
 * construction, to RingingType5View.replyWithSmsTo.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class TextClickListener2 implements View.OnClickListener {

    String phoneNumber;

    TextView textView;

    RingingType5View replyController;

    TextClickListener2(RingingType5View replyController, TextView textView, String phoneNumber) {
        this.replyController = replyController;
        this.textView = textView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // The text is read on each click, so later edits to the view are picked up.
        String s = textView.getText().toString();
        replyController.replyWithSmsTo(s,phoneNumber);
    }
}
