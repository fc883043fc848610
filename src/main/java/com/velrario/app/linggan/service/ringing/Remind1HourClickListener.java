/*
 * On click, hides the reminder panel, adds a calendar event for the owner's contactText and number
 * through AppUtils, and then starts the owner's countdown.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class Remind1HourClickListener implements View.OnClickListener {
    final Context context;
    final RingingCallView owner;
    final String phoneNumber;

    Remind1HourClickListener(RingingCallView ref, Context ctx, String num) {
        owner = ref;
        context = ctx;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        owner.remindView.setVisibility(View.GONE);
        // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
        AppUtils.addCalendarEvent(context, owner.contactText, phoneNumber, 0,
                1000 * 60 * 30);
        owner.startCountdown();
    }
}
