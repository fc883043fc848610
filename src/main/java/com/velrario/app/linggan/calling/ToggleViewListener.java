/*
 * Swaps two panels of a VideoRingingView on click: hideView becomes INVISIBLE, so it keeps its
 * layout space, and showView becomes VISIBLE.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class ToggleViewListener implements View.OnClickListener {
    final VideoRingingView owner;
    final View hideView;
    final View showView;

     ToggleViewListener(VideoRingingView owner, View hideView, View showView) {
        this.owner = owner;
        this.hideView = hideView;
        this.showView = showView;
    }

    @Override
    public void onClick(View v) {
        hideView.setVisibility(View.INVISIBLE);
        showView.setVisibility(View.VISIBLE);
    }
}
