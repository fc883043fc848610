/*
 * Restarts VideoRingingView's videoView at each completion so the video loops. releaseVideo clears
 * this listener before it nulls videoView.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

/**
 * 视频循环
 */
class VideoLoopListener implements MediaPlayer.OnCompletionListener {
  final VideoRingingView ringingView;

  VideoLoopListener(VideoRingingView cb) {
    this.ringingView = cb;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    ringingView.videoView.start();
  }
}
