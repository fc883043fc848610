/*
 * Closes RingingViewType1's refuse-SMS list by making it INVISIBLE, which keeps its space, and
 * shows the draggable phone icon again.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class ToggleViewListenerB implements View.OnClickListener {
    final RingingViewType1 owner;

     ToggleViewListenerB(RingingViewType1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refuseSmsLayout.setVisibility(View.INVISIBLE);
        owner.phoneIcon.setVisibility(View.VISIBLE);
    }
}
