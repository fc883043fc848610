/*
 * Error listener for IncomingCallType4View's video that returns true, so each error counts as
 * handled and the player sends no completion callback.
 */
package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final IncomingCallType4View owner;

    VideoErrorListener(IncomingCallType4View owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
