/*
 * Keeps at most one progress dialog in a static field. Each show dismisses the previous dialog
 * first, so calls replace it rather than stack. The shorter overloads default to an empty message
 * and cancelable true. updateMessage and dismiss do nothing when no dialog is held.
 */
package com.zenvivel.rings.linggan.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {
    private static ProgressDialog dialog;

    public static void show(Context context, boolean cancelable) {
        show(context, "", cancelable);
    }

    public static void show(Context context) {
        show(context, "", true);
    }

    public static void show(Context context, String message) {
        show(context, message, true);
    }

    public static void show(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void updateMessage(String message) {
        if (dialog != null)
            dialog.setMessage(message);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes later updateMessage calls no-ops.
            dialog = null;
        }
    }

}
