/*
 * Restarts the owner's VideoView each time playback completes, so the ringing video loops until
 * release clears this listener.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class LoopVideoListener implements MediaPlayer.OnCompletionListener {
    final RingingType5View owner;

     LoopVideoListener(RingingType5View owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.start();
    }
}
