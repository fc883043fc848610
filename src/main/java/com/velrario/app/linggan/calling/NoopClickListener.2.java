package com.velrario.app.linggan.calling;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final RingingType5View owner;

     NoopClickListener(RingingType5View owner) {
        this.owner = owner;
    }

    /**
     * Empty body: a tap on the sms button has no effect.
     */
    @Override
    public void onClick(View v) {
    }
}
