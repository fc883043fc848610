/*
 * On click, hides the reminder panel, records a calendar event for the owner's contactText and
 * number, and then starts the owner's countdown.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class Remind4HourClickListener implements View.OnClickListener {
    final Context context;
    final String phoneNumber;
    final RingingCallView owner;
    Remind4HourClickListener(RingingCallView ref, Context ctx, String num) {
        owner = ref;
        context = ctx;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        owner.remindView.setVisibility(View.GONE);
        // 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours; this still fits in an int.
        AppUtils.addCalendarEvent(context, owner.contactText, phoneNumber,
                0, 1000 * 60 * 60 * 2);
        owner.startCountdown();
    }
}
