package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * 空事件
 */
class EmptyClickListener implements View.OnClickListener {
  /**
   * Takes clicks without acting on them, so they stop at this view.
   */
  final RingingTheme4View screen;

  EmptyClickListener(RingingTheme4View cb) {
    this.screen = cb;
  }

  @Override
  public void onClick(View v) {
  }
}
