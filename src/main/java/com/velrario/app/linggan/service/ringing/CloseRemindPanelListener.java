/*
 * Hides the RingingCallView SMS panel and shows the answer image again; INVISIBLE keeps the
 * panel's layout space, unlike GONE.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

class CloseRemindPanelListener implements View.OnClickListener {
    final RingingCallView controller;

    CloseRemindPanelListener(RingingCallView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.smsPanel.setVisibility(View.INVISIBLE);
        controller.answerImage.setVisibility(View.VISIBLE);
    }
}
