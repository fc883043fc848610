/*
 * Restarts the ThemeType5RingingView video each time it finishes, so the background clip loops
 * until stopVideo clears this listener.
 */
package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    final ThemeType5RingingView ringingView;

    VideoLoopListener(ThemeType5RingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ringingView.videoView.start();
    }
}
