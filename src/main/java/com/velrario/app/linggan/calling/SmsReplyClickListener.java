/*
 * Each click passes the number fixed at construction to RingingType5View.replyWithSms. No text is
 * read from any view here.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsReplyClickListener implements View.OnClickListener {
  final RingingType5View replyController;
  final String phoneNumber;

  SmsReplyClickListener(RingingType5View cb, String phoneNumber) {
    this.replyController = cb;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public void onClick(View v) {
    replyController.replyWithSms(phoneNumber);
  }
}
