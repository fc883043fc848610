/*
 * When its animation starts, answerSwipe becomes the only true swipe flag. When it ends, the
 * answer icon's animation is cleared and smsAnimation starts on the SMS icon.
 */
package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

class PrimaryAnimationListener implements Animation.AnimationListener {
  final RingingTheme4View screen;

  PrimaryAnimationListener(RingingTheme4View cb) {
    this.screen = cb;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    screen.smsIcon.startAnimation(screen.smsAnimation);
    screen.answerIcon.clearAnimation();
  }

  @Override
  public void onAnimationStart(Animation animation) {
    screen.answerSwipe = true;
    screen.hangupSwipe = false;
    screen.smsSwipe = false;
  }
}
