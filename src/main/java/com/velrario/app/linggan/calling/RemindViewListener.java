/*
 * Opens RingingType5View's reminder panel on click, but only when calendar permissions are already
 * held. Otherwise the click only asks for them, and this click does not show the panel.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.PermissionHelper;

class RemindViewListener implements View.OnClickListener {
    final RingingType5View owner;
    final CallingActivity activity;

     RemindViewListener(RingingType5View owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fresh helper is built on each click, so the permission state is read at tap time.
        PermissionHelper permissionHelper = new PermissionHelper(activity);

        if (!permissionHelper.hasCalendarPermissions()) {
            permissionHelper.requestPendingPermissions(activity);
            return;
        }

        owner.remindView.setVisibility(View.VISIBLE);
    }
}
