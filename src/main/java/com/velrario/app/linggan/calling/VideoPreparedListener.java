/*
 * Once the video is prepared, this listener mutes both channels of the player and sizes the
 * screen's videoView to the video's width and height through AppUtils. It then focuses the view
 * and starts playback, so the video plays silently.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

import com.velrario.app.linggan.util.AppUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final RingingTheme4View screen;
  final CallingActivity activity;

  VideoPreparedListener(RingingTheme4View cb, CallingActivity activity) {
    this.screen = cb;
    this.activity = activity;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    mediaPlayer.setVolume(0f, 0f);
    AppUtils.layoutByAspectRatio(activity, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(),
            screen.videoView);
    screen.videoView.requestFocus();
    screen.videoView.start();
  }
}
