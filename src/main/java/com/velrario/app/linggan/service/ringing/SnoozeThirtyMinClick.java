/*
 * On click, hides remindView, then adds a calendar event for owner.callerText and the number with
 * 0 and 60 × 30 × 1000 = 1,800,000 ms (thirty minutes) as the last two arguments, then calls
 * owner.startLoading.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class SnoozeThirtyMinClick implements View.OnClickListener {
    final IncomingCallType4View owner;
    final Context context;
    final String phoneNumber;

    SnoozeThirtyMinClick(IncomingCallType4View owner, Context context, String phoneNumber) {
        this.owner = owner;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
        AppUtils.addCalendarEvent(context, owner.callerText, phoneNumber, 0L, 60 * 30 * 1000L);
        owner.startLoading();
    }
}
