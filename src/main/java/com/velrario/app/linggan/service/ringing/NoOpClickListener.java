/*
 * Click handler that does nothing, so taps on the view it is attached to are consumed without
 * effect.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ThemeType5RingingView ringingView;

    NoOpClickListener(ThemeType5RingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {
    }
}
