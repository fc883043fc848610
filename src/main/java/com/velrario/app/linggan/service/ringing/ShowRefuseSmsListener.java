/*
 * Shows a VideoRingingView's remind panel on click when PermissionHelper reports calendar
 * permissions; otherwise the click does nothing.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.PermissionHelper;

class ShowRefuseSmsListener implements View.OnClickListener {
    final VideoRingingView controller;
    final Context context;

    ShowRefuseSmsListener(VideoRingingView controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The panel's buttons add calendar events, so it stays hidden without that access.
        if (!new PermissionHelper(context).hasCalendarPermissions())
            return;
        controller.remindView.setVisibility(View.VISIBLE);
    }
}
