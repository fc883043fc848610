/*
 * When the bound view is clicked, hides the owner's reminder panel with GONE, so the panel also
 * stops taking layout space.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class DismissRemindClickListener implements View.OnClickListener {
    final RingingCallView owner;
    DismissRemindClickListener(RingingCallView ref) {
        owner = ref;
    }

    @Override
    public void onClick(View view) {
       owner.remindView.setVisibility(View.GONE);
    }
}
