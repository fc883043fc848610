/*
 * On click, asks the owning VideoRingingView to open the SMS composer for the stored number; that
 * call also schedules the ringing window to close after one second.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

/**
 * 点击短信回复的事件监听.
 */
class QuickReplyClickListener implements View.OnClickListener {
    final String phoneNumber;
    final VideoRingingView owner;
    QuickReplyClickListener(VideoRingingView ref, String num) {
        owner = ref;
        phoneNumber = num;
    }

    @Override
    public void onClick(View view) {
        owner.openSmsComposer(phoneNumber);
    }
}
