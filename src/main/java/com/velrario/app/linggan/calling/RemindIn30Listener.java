/*
 * Handles the 30-minute option in VideoRingingView's reminder panel: it hides the panel, adds a
 * calendar event for the owner's contact and the number, then hangs up through the owner.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.AppUtils;

class RemindIn30Listener implements View.OnClickListener {
    final VideoRingingView owner;
    final CallingActivity activity;
    final String phoneNumber;

     RemindIn30Listener(VideoRingingView owner, CallingActivity activity, String phoneNumber) {
        this.owner = owner;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
        // 30 * 60 * 1000 works out to 1,800,000, which is thirty minutes in milliseconds.
        AppUtils
                .addCalendarEvent(activity, owner.phoneContact, phoneNumber, 0, 30 * 60 * 1000);
        owner.hangup();
    }
}
