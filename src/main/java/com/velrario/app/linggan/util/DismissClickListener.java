/*
 * Dialog button handler that, when clicked, dismisses the AlertDialog it was constructed with and
 * keeps a reference to the PermissionHelper that created it.
 */
package com.velrario.app.linggan.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PermissionHelper owner;
    final AlertDialog dialog;

    DismissClickListener(PermissionHelper owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
