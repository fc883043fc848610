/*
 * Reports every playback error as handled by returning true, so VideoView shows no error dialog
 * and skips its completion callback.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final RingingType5View owner;

    VideoErrorListener(RingingType5View owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
