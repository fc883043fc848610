/*
 * Each time playback completes, RingingViewType1's videoView is started again, so the ringing
 * video loops.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class CompletionRestartListener implements MediaPlayer.OnCompletionListener {

  final RingingViewType1 ringtonePlayer;

  CompletionRestartListener(RingingViewType1 vv) {
    this.ringtonePlayer = vv;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    ringtonePlayer.videoView.start();
  }
}
