/*
 * Loops the ringing video by restarting owner.videoView on completion;
 * RingingCallView.releaseVideo detaches this listener before it nulls that field.
 */
package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingingCallView owner;

    LoopCompletionListener(RingingCallView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.start();
    }
}
