/*
 * Returning true marks every playback error as handled, so no completion callback or VideoView
 * error dialog follows.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class ErrorSuppressListener implements MediaPlayer.OnErrorListener {
  final RingingTheme4View screen;

  ErrorSuppressListener(RingingTheme4View cb) {
    this.screen = cb;
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
    return true;
  }
}
