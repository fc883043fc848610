/*
 * Answers the ringing call when the answer button of a ThemeType5RingingView is tapped.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.phone.PhoneManager;

class AnswerClickListener implements View.OnClickListener {
    final ThemeType5RingingView ringingView;
    final Context context;

    AnswerClickListener(ThemeType5RingingView ringingView, Context context) {
        this.ringingView = ringingView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the view's answering flag is true.
        if (!ringingView.answering) {
            try {
                PhoneManager.getInstance(context.getApplicationContext()).answerRingingCall(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 1 is MSG_HANG_UP, so the screen is dismissed 1000 ms later even when
            // answering threw.
            ringingView.uiHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
