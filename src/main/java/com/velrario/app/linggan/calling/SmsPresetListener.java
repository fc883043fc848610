/*
 * Click handler that passes its fixed text to the video ringing view's replyWithSms, reading
 * nothing from the screen.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsPresetListener implements View.OnClickListener {
    final VideoRingingView owner;
    final String text;

    SmsPresetListener(VideoRingingView f, String s) {
        owner = f;
        text = s;
    }

    @Override
    public void onClick(View view) {
        owner.replyWithSms(text);
    }
}
