/*
 * A click handler that does nothing; attaching it makes a view clickable, so the view absorbs
 * taps.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final VideoRingingView owner;

    EmptyClickListener(VideoRingingView ref) {
        owner = ref;
    }

    @Override
    public void onClick(View view) {
    }
}
