/*
 * Click handler that hides the reminder panel of the owning VideoRingingView by setting it GONE,
 * so the panel takes no layout space.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class CloseRemindPanelListener implements View.OnClickListener {
    final VideoRingingView owner;

     CloseRemindPanelListener(VideoRingingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
    }
}
