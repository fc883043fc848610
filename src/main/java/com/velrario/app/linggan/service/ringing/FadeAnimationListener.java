/*
 * Animation callbacks for IncomingCallType4View. On start, hangupAnimating becomes the only one of
 * the three flags that is set. On end, hangupAnimSet starts on the hang-up button and the SMS
 * button's animation is cleared.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
    final IncomingCallType4View owner;

    FadeAnimationListener(IncomingCallType4View ref) {
        owner = ref;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.hangupAnimating = true;
        owner.answerAnimating = false;
        owner.smsAnimating = false;
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.hangupButton.startAnimation(owner.hangupAnimSet);
        owner.smsButton.clearAnimation();
    }
}
