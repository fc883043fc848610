/*
 * Error listener for ThemeType5RingingView's video that returns true, so every playback error
 * counts as handled and no completion callback follows.
 */
package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

class ScreenVideoErrorListener implements MediaPlayer.OnErrorListener {
    final ThemeType5RingingView owner;

    ScreenVideoErrorListener(ThemeType5RingingView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
