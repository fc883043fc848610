/*
 * On click, makes firstView INVISIBLE, so it keeps its layout space, and makes secondView VISIBLE;
 * nothing toggles back, so repeated clicks leave the same state.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class ToggleViewClick implements View.OnClickListener {
    final VideoRingingView owner;
    final View firstView;
    final View secondView;

    ToggleViewClick(VideoRingingView owner, View firstView, View secondView) {
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onClick(View view) {
        firstView.setVisibility(View.INVISIBLE);
        secondView.setVisibility(View.VISIBLE);
    }
}
