/*
 * Shows the owner's remindView on click, but only when PermissionHelper reports calendar
 * permissions; without them the click does nothing, and no permission is requested here.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.PermissionHelper;

class PanelShowClick implements View.OnClickListener {
    final IncomingCallType4View owner;
    final Context context;

    PanelShowClick(IncomingCallType4View owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper helper = new PermissionHelper(context);
        if (!helper.hasCalendarPermissions()) {
            return;
        }
        owner.remindView.setVisibility(View.VISIBLE);
    }
}
