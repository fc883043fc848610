/*
 * A tap on the 30-minute option hides the reminder panel and adds a calendar event for the
 * caller's name and number, with 30 * 60 * 1000 = 1,800,000 milliseconds as the last argument. It
 * then hangs up through the screen.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

/**
 * 30分钟未接电话提醒
 */
class Remind30ClickListener implements View.OnClickListener {
  final RingingTheme4View screen;
  final CallingActivity activity;
  final String phoneNumber;

  Remind30ClickListener(RingingTheme4View cb, CallingActivity activity, String number) {
    this.screen = cb;
    this.activity = activity;
    this.phoneNumber = number;
  }

  @Override
  public void onClick(View v) {
    screen.remindView.setVisibility(View.GONE);
    AppUtils.addCalendarEvent(activity, screen.callerName, phoneNumber, 0L, 30 * 60 * 1000L);
    screen.hangup();

  }
}
