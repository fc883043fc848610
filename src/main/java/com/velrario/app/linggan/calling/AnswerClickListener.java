/*
 * Click handler for the RingingType5View answer button: unless the owner is already marked
 * answered, it answers through the calling activity and then dismisses the owner view.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {
    final RingingType5View owner;
    final CallingActivity activity;

     AnswerClickListener(RingingType5View owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!owner.answered) {
            activity.answer();
            owner.dismiss();
        }
    }
}
