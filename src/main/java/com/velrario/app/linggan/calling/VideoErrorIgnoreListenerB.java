/*
 * Returns true for every playback error, so RingingViewType1's VideoView treats it as handled and
 * calls no completion listener.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class VideoErrorIgnoreListenerB implements MediaPlayer.OnErrorListener {
    final RingingViewType1 owner;

     VideoErrorIgnoreListenerB(RingingViewType1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
