/*
 * Click handler with an empty body. Attaching it makes a view clickable, so taps end there with no
 * effect.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class NoopClickListener2 implements View.OnClickListener {
    final CallingActivity activity;

    NoopClickListener2(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
