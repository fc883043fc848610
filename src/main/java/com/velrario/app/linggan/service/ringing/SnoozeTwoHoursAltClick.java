/*
 * On click, hides remindView, then adds a calendar event for owner.callerText and the number with
 * 0 and 7,200,000 ms (2 × 3,600,000, two hours) as the last two arguments, then calls
 * owner.startLoading.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class SnoozeTwoHoursAltClick implements View.OnClickListener {
    final IncomingCallType4View owner;
    final Context context;
    final String phoneNumber;

    SnoozeTwoHoursAltClick(IncomingCallType4View owner, Context context, String phoneNumber) {
        this.owner = owner;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
        AppUtils.addCalendarEvent(context, owner.callerText, phoneNumber, 0L, 7200000L);
        owner.startLoading();
    }
}
