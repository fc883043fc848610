/*
 * A click hides the screen's reminder panel with GONE, so it takes no layout space, and changes
 * nothing else.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * 提醒界面消失
 */
class DismissClickListener implements View.OnClickListener {
  final RingingTheme4View screen;

  DismissClickListener(RingingTheme4View cb) {
    this.screen = cb;
  }

  @Override
  public void onClick(View v) {
    screen.remindView.setVisibility(View.GONE);
  }
}
