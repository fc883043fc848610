/*
 * Opens the ThemeType5RingingView remind panel when the remind button is tapped, but only if
 * calendar permissions are held.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.PermissionHelper;

class RemindClickListener implements View.OnClickListener {
    final ThemeType5RingingView ringingView;
    final Context context;

    RemindClickListener(ThemeType5RingingView ringingView, Context context) {
        this.ringingView = ringingView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Without that permission the tap is ignored, since the panel's options add calendar
        // events.
        if (!new PermissionHelper(context).hasCalendarPermissions())
            return;
        ringingView.remindView.setVisibility(View.VISIBLE);
    }
}
