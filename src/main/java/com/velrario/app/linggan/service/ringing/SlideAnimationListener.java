/*
 * Animation callbacks for IncomingCallType4View. On start, smsAnimating becomes the only one of
 * the three flags that is set. On end, smsAnimSet starts on the SMS button and the answer button's
 * animation is cleared.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final IncomingCallType4View owner;
    SlideAnimationListener(IncomingCallType4View ref) {
        owner = ref;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        owner.smsAnimating = true;
        owner.answerAnimating = false;
        owner.hangupAnimating = false;
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.smsButton.startAnimation(owner.smsAnimSet);
        owner.answerButton.clearAnimation();
    }
}
