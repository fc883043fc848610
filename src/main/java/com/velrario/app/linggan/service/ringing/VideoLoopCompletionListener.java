/*
 * Makes the owner's video loop by starting videoView again whenever playback completes.
 */
package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

/**
 * 循环播放事件监听.
 */
class VideoLoopCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoRingingView owner;
    VideoLoopCompletionListener(VideoRingingView ref) {
        owner = ref;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.videoView.start();
    }
}
