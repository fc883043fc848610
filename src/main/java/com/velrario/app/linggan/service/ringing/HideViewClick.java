/*
 * Hides the owner's remindView with GONE on each click; PanelShowClick makes the same view visible
 * again.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class HideViewClick implements View.OnClickListener {
    final IncomingCallType4View owner;

    HideViewClick(IncomingCallType4View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
    }
}
