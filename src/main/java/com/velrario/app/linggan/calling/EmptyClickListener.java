package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * 关闭短信弹窗
 */
class EmptyClickListener implements View.OnClickListener {
  /**
   * Closes the quick-SMS window and brings the swipe area back.
   */
  final RingingTheme4View screen;

  EmptyClickListener(RingingTheme4View cb) {
    this.screen = cb;
  }

  @Override
  public void onClick(View v) {
    screen.refuseSmsWindow.setVisibility(View.GONE);
    screen.touchArea.setVisibility(View.VISIBLE);
  }
}
