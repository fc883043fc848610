/*
 * On click, swaps the owner's main panel for its SMS panel: mainPanel becomes GONE and smsPanel
 * becomes VISIBLE.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

/**
 * 隐藏主面板并显示短信面板.
 */
class RejectClickListener implements View.OnClickListener {
    final IncomingCallType4View owner;

    RejectClickListener(IncomingCallType4View ref) {
        owner = ref;
    }

    @Override
    public void onClick(View view) {
        owner.mainPanel.setVisibility(View.GONE);
        owner.smsPanel.setVisibility(View.VISIBLE);
    }
}
