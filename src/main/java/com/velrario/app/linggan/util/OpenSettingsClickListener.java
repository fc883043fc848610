/*
 * Dialog button handler that passes a click to its PermissionHelper's openAppSettings, opening the
 * system details page for this app.
 */
package com.velrario.app.linggan.util;

import android.content.DialogInterface;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionHelper owner;

    OpenSettingsClickListener(PermissionHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openAppSettings();
    }
}
