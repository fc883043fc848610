/*
 * Animation callbacks for IncomingCallType4View. On start, answerAnimating becomes the only one of
 * the three flags that is set. On end, the hang-up button's animation is cleared and ringAnimSet
 * starts on the answer button.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {
    final IncomingCallType4View owner;
    PanelAnimationListener(IncomingCallType4View ref) {
        owner = ref;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.answerAnimating = true;
        owner.smsAnimating = false;
        owner.hangupAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.hangupButton.clearAnimation();
        owner.answerButton.startAnimation(owner.ringAnimSet);
    }
}
