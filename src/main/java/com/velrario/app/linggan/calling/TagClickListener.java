package com.velrario.app.linggan.calling;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    String phoneNumber;

    RingingTheme4View owner;

    TagClickListener(RingingTheme4View owner, String phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // Every click passes the number fixed at construction; the clicked view is ignored.
        owner.hangupAndDismiss(phoneNumber);
    }
}
