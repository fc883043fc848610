package com.velrario.app.linggan.calling;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    String tag;

    RingingTheme4View gg;

    TagClickListener(RingingTheme4View gg, String tag) {
        this.gg = gg;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // Every click passes the tag fixed at construction; the clicked view is ignored.
        gg.hangupAndDismiss(tag);
    }
}
