/*
 * At the start of its animation only smsSwipe is true; at the end the SMS icon is cleared and
 * hangupAnimation starts on the hang-up icon. The three listeners' end steps go answer to SMS, SMS
 * to hang-up, and hang-up back to answer.
 */
package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

class SecondaryAnimationListener implements Animation.AnimationListener {
  final RingingTheme4View screen;

  SecondaryAnimationListener(RingingTheme4View cb) {
    this.screen = cb;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    screen.hangupIcon.startAnimation(screen.hangupAnimation);
    screen.smsIcon.clearAnimation();
  }

  @Override
  public void onAnimationStart(Animation animation) {
    screen.smsSwipe = true;
    screen.hangupSwipe = false;
    screen.answerSwipe = false;
  }
}
