/*
 * Returns true for every playback error, so the VideoView treats it as handled and calls no
 * completion listener.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class VideoErrorIgnoreListener implements MediaPlayer.OnErrorListener {
    final VideoRingingView owner;

     VideoErrorIgnoreListener(VideoRingingView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
