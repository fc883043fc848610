package com.velrario.app.linggan.calling;

import android.view.View;

class NoopSmsClickListener implements View.OnClickListener {
    final RingingType5View owner;

     NoopSmsClickListener(RingingType5View owner) {
        this.owner = owner;
    }

    /**
     * Empty body: a tap has no effect.
     */
    @Override
    public void onClick(View v) {
    }
}
