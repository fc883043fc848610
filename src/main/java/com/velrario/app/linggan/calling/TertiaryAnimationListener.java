/*
 * At the start of its animation only hangupSwipe is true. At the end the hang-up icon's animation
 * is cleared and answerAnimation starts on the answer icon, which closes the answer, SMS, hang-up
 * cycle.
 */
package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

class TertiaryAnimationListener implements Animation.AnimationListener {
  final RingingTheme4View screen;

  TertiaryAnimationListener(RingingTheme4View cb) {
    this.screen = cb;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    screen.hangupIcon.clearAnimation();
    screen.answerIcon.startAnimation(screen.answerAnimation);
  }

  @Override
  public void onAnimationStart(Animation animation) {
    screen.hangupSwipe = true;
    screen.answerSwipe = false;
    screen.smsSwipe = false;
  }
}
