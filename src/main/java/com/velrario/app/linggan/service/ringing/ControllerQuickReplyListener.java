package com.velrario.app.linggan.service.ringing;

import android.view.View;

class ControllerQuickReplyListener implements View.OnClickListener {
    final RingingCallView controller;
    final String replyText;

    ControllerQuickReplyListener(RingingCallView controller, String replyText) {
        this.controller = controller;
        this.replyText = replyText;
    }

    /**
     * Saves only the fixed reply text; unlike the numbered listeners it reads no displayed text.
     */
    @Override
    public void onClick(View view) {
        controller.saveRecord(replyText);
    }
}
