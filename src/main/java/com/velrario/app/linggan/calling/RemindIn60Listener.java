/*
 * Handles the one-hour option in VideoRingingView's reminder panel: it hides the panel, adds a
 * calendar event for the owner's contact and the number, then hangs up through the owner.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class RemindIn60Listener implements View.OnClickListener {
    final VideoRingingView owner;
    final CallingActivity activity;
    final String phoneNumber;

     RemindIn60Listener(VideoRingingView owner, CallingActivity activity, String phoneNumber) {
        this.owner = owner;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
        // 60 * 60 * 1000 works out to 3,600,000, which is one hour in milliseconds.
        AppUtils
                .addCalendarEvent(activity, owner.phoneContact, phoneNumber, 0, 60 * 60 * 1000);
        owner.hangup();
    }
}
