/*
 * Restarts the video each time it ends, so playback loops. releaseVideo clears this listener
 * before it nulls videoView.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingingTheme4View owner;

    VideoCompletionListener(RingingTheme4View w) {
        owner = w;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.start();
    }
}
