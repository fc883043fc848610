/*
 * Holds a VideoRingingView but does nothing on click, so taps on the view it is set on have no
 * effect.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class EmptyRingingClickListener implements View.OnClickListener {
  final VideoRingingView ringingView;

  EmptyRingingClickListener(VideoRingingView cb) {
    this.ringingView = cb;
  }

  @Override
  public void onClick(View v) {
  }
}
