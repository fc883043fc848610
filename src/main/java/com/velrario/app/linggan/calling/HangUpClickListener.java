/*
 * Click handler for the RingingType5View hang-up button; it hands off to the owner's hangUp, which
 * ignores any repeat calls.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class HangUpClickListener implements View.OnClickListener {
    final RingingType5View owner;

     HangUpClickListener(RingingType5View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hangUp();
    }
}
