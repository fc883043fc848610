package com.velrario.app.linggan.calling;

import android.view.View;

class SmsReplyClickListener implements View.OnClickListener {
  final RingingType5View replyController;
  final String replyText;

  SmsReplyClickListener(RingingType5View cb, String replyText) {
    this.replyController = cb;
    this.replyText = replyText;
  }

  @Override
  public void onClick(View v) {
    // Replies with the fixed text given at construction, not with any on-screen text.
    replyController.replyWithSms(replyText);
  }
}
