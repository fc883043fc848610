/*
 * On click, hides the reminder popup and adds a calendar event for the owner's phoneContact with
 * the given text. It passes 0 and 1000*60*60*2 = 7,200,000 ms (two hours), then hangs up the call.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class RemindTwoHoursListener implements View.OnClickListener {
    final RingingType5View owner;
    final CallingActivity activity;
    final String text;

    RemindTwoHoursListener(RingingType5View owner, CallingActivity activity, String s) {
        this.owner = owner;
        this.activity = activity;
        text = s;
    }

    @Override
    public void onClick(View view) {
        owner.remindView.setVisibility(View.GONE);
        AppUtils.addCalendarEvent(activity, owner.phoneContact, text, 0L, 1000L * 60L * 60L * 2L);
        owner.hangUp();
    }
}
