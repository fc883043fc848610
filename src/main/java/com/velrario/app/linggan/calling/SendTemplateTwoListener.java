/*
 * Sends the text of RingingTheme4View's smsOption3, read at click time, together with the stored
 * template through the owner's replyWithSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SendTemplateTwoListener implements View.OnClickListener {
    final RingingTheme4View owner;
    final String template;

     SendTemplateTwoListener(RingingTheme4View owner, String template) {
        this.owner = owner;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        String content = owner.smsOption3.getText().toString();
        owner.replyWithSms(content, template);
    }
}
