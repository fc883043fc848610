/*
 * Reads the current text of RingingViewType1's first refuse-SMS option at click time and passes
 * it, with the stored template, to the owner's refuseWithCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class ReplyOptionClickListenerB implements View.OnClickListener {
    final RingingViewType1 owner;
    final String template;

     ReplyOptionClickListenerB(RingingViewType1 owner, String template) {
        this.owner = owner;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        String content = owner.refuseSmsContent1.getText().toString();
        owner.refuseWithCustomSms(content,template);
    }
}
