/*
 * On click, hides a ThemeType5RingingView's remind panel, adds a calendar event with the contact
 * name and number, then hangs up and dismisses.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class Remind60MinClickListener implements View.OnClickListener {
    final ThemeType5RingingView ringingView;
    final Context context;
    final String phoneNumber;

    Remind60MinClickListener(ThemeType5RingingView ringingView, Context context, String phoneNumber) {
        this.ringingView = ringingView;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        ringingView.remindView.setVisibility(View.GONE);
        // The last argument is 1000 * 60 * 60 = 3,600,000 ms, one hour.
        AppUtils.addCalendarEvent(context, ringingView.phoneContact, phoneNumber, 0, 1000 * 60 * 60);

        ringingView.hangup();
    }
}
