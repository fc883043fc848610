/*
 * Click handler that hides the reminder panel of the owning RingingViewType1 by setting it GONE,
 * so the panel takes no layout space.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class CloseRemindPanelListenerB implements View.OnClickListener {
    final RingingViewType1 owner;

     CloseRemindPanelListenerB(RingingViewType1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
    }
}
