/*
 * Handles the two-hour option in VideoRingingView's reminder panel: it hides the panel, adds a
 * calendar event for the owner's contact and the number, then hangs up through the owner.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class RemindIn120Listener implements View.OnClickListener {
    final VideoRingingView owner;
    final CallingActivity activity;
    final String phoneNumber;

     RemindIn120Listener(VideoRingingView owner, CallingActivity activity, String phoneNumber) {
        this.owner = owner;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
        // 60 * 60 * 1000 * 2 works out to 7,200,000, which is two hours in milliseconds and well
        // inside int range.
        AppUtils
                .addCalendarEvent(activity, owner.phoneContact, phoneNumber, 0, 60 * 60 * 1000 * 2);
        owner.hangup();
    }
}
