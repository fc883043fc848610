/*
 * Sends the text shown in a given TextView as a reply through VideoRingingView.replyWithCustomSms,
 * along with the template string fixed at construction.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class ReplyOptionClickListener implements View.OnClickListener {
    final VideoRingingView owner;
    final TextView textView;
    final String template;

     ReplyOptionClickListener(VideoRingingView owner, TextView textView, String template) {
        this.owner = owner;
        this.textView = textView;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, not at construction, so it reflects whatever the view
        // shows when tapped.
        String content = textView.getText().toString();
        owner.replyWithCustomSms(content, template);
    }
}
