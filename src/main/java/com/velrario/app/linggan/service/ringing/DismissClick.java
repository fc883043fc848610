/*
 * Click listener that sets the owner's remindView to GONE, hiding it and freeing its layout space;
 * repeated clicks change nothing further.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class DismissClick implements View.OnClickListener {
    final ThemeType5RingingView owner;

    DismissClick(ThemeType5RingingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
    }
}
