/*
 * Each click reads smsOption1's current text and passes it, with the number fixed at construction,
 * to the screen's replyWithSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsSendClickListener implements View.OnClickListener {
  final RingingTheme4View screen;
  final String phoneNumber;

  SmsSendClickListener(RingingTheme4View cb, String number) {
    this.screen = cb;
    this.phoneNumber = number;
  }

  @Override
  public void onClick(View v) {
    screen.replyWithSms(screen.smsOption1.getText().toString(), phoneNumber);
  }
}
