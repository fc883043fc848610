/*
 * On click, passes the fixed string given at construction to ThemeType5RingingView.sendQuickReply;
 * unlike the other reply listeners, it reads no view.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

/**
 * 短信回复点击监听.
 */
class SmsSendClickListener implements View.OnClickListener {
    final ThemeType5RingingView owner;
    final String text;

    SmsSendClickListener(ThemeType5RingingView ref, String str) {
        owner = ref;
        text = str;
    }

    @Override
    public void onClick(View view) {
        owner.sendQuickReply(text);
    }
}
