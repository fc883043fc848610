package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class SmsTextClickListener implements View.OnClickListener {
  final RingingType5View replyController;
  final TextView textView;
  final String phoneNumber;

  SmsTextClickListener(RingingType5View cb, TextView textView, String phoneNumber) {
    this.replyController = cb;
    this.textView = textView;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public void onClick(View v) {
    // The text is read at click time rather than when the listener is built. It is passed along
    // with the fixed phoneNumber.
    String content = textView.getText().toString();
    replyController.replyWithSmsTo(content, phoneNumber);
  }
}
