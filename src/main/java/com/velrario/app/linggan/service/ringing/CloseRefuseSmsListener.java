/*
 * Closes a VideoRingingView's remind panel by setting remindView to GONE, so it also stops taking
 * layout space.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class CloseRefuseSmsListener implements View.OnClickListener {
    final VideoRingingView controller;

    CloseRefuseSmsListener(VideoRingingView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.remindView.setVisibility(View.GONE);
    }
}
