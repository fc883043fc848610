/*
 * Error listener for VideoRingingView that returns true for every error, marking it handled so the
 * player skips its completion callback.
 */
package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoRingingView owner;

    PlayerErrorListener(VideoRingingView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
