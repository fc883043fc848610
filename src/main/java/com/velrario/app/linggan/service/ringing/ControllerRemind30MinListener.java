/*
 * On click, hides a VideoRingingView's remind panel, adds a calendar event through AppUtils with
 * the contact name and number, then hangs up.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class ControllerRemind30MinListener implements View.OnClickListener {
    final VideoRingingView controller;
    final Context context;
    final String phoneNumber;

    ControllerRemind30MinListener(VideoRingingView controller, Context context, String phoneNumber) {
        this.controller = controller;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        controller.remindView.setVisibility(View.GONE);
        // The last argument is 1000 * 60 * 30 = 1,800,000 ms, thirty minutes.
        AppUtils.addCalendarEvent(context, controller.phoneContact, phoneNumber, 0, 1000 * 60 * 30);
        controller.hangup();
    }
}
