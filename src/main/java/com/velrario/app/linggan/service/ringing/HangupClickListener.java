/*
 * Hangup button handler that delegates to ThemeType5RingingView.hangup, which ends the call on a
 * new thread and dismisses the screen.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class HangupClickListener implements View.OnClickListener {
    final ThemeType5RingingView ringingView;

    HangupClickListener(ThemeType5RingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {

        ringingView.hangup();
    }

}
