/*
 * Click handler that passes the text fixed at construction to the type-1 view's refuseWithSms.
 * Nothing is read from the screen.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsPresetFieldListener implements View.OnClickListener {
    final RingingViewType1 owner;
    final String text;

    SmsPresetFieldListener(RingingViewType1 b1, String s) {
        owner = b1;
        text = s;
    }

    @Override
    public void onClick(View view) {
        owner.refuseWithSms(text);
    }
}
