/*
 * For ThemeType5RingingView: on click, hides remindView, then adds a calendar event for
 * owner.phoneContact and the number with 0 and 7,200,000 ms (two hours) as the last arguments,
 * then calls owner.answer.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class SnoozeTwoHoursClick implements View.OnClickListener {
    final ThemeType5RingingView owner;
    final Context context;
    final String phoneNumber;

    SnoozeTwoHoursClick(ThemeType5RingingView owner, Context context, String phoneNumber) {
        this.owner = owner;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
        AppUtils.addCalendarEvent(context, owner.phoneContact, phoneNumber, 0L, 7200000L);
        owner.answer();
    }
}
