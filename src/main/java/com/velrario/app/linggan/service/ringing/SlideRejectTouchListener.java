/*
 * Drags the owner's smsButton vertically with the finger and calls owner.onRefuseSms once it
 * passes 200 px upward. A press saves the touch point and button position, scales the button to
 * 1.5, shows touchView and hides the hangup and answer hints. Release restores position, scale and
 * hints and restarts the owner's animations.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SlideRejectTouchListener implements View.OnTouchListener {
    final IncomingCallType4View owner;
    final View touchView;

    SlideRejectTouchListener(IncomingCallType4View owner, View touchView) {
        this.owner = owner;
        this.touchView = touchView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.smsTouchX = (int) event.getX();
                owner.smsTouchY = (int) event.getY();
                owner.smsOriginalX = owner.smsButton.getX();
                owner.smsOriginalY = owner.smsButton.getY();
                owner.smsButton.setScaleX(1.5f);
                owner.smsButton.setScaleY(1.5f);
                touchView.setVisibility(View.VISIBLE);
                owner.hangupHintView.setVisibility(View.INVISIBLE);
                owner.answerHintView.setVisibility(View.INVISIBLE);
                owner.cancelAnimations();
                break;
            case MotionEvent.ACTION_MOVE:
                // Zero start coordinates mean no recorded press, so the move is ignored.
                if (owner.smsTouchX == 0 || owner.smsTouchY == 0) {
                    break;
                }
                owner.cancelAnimations();
                // The offset equals the upward travel: a start y of 600 and a current y of 450 put
                // the button 150 px above its original Y.
                owner.smsButton.setY(owner.smsOriginalY -
                        (owner.smsTouchY - event.getY()));
                if ((owner.smsTouchY - event.getY()) > 20) {
                    touchView.setVisibility(View.INVISIBLE);
                }
                // Past 200 px upward, the SMS panel opens and the start Y becomes -1, which keeps
                // the threshold from matching again in this gesture.
                if (owner.smsTouchY - (int) event.getY() > 200) {
                    owner.smsTouchY = -1;
                    // Here the move still returns true after onRefuseSms, whereas the hangup and
                    // answer sliders return false at their trigger.
                    owner.onRefuseSms();
                }
                break;
            case MotionEvent.ACTION_UP:
                owner.smsButton.setY(owner.smsOriginalY);
                owner.smsButton.setScaleX(1f);
                owner.smsButton.setScaleY(1f);
                touchView.setVisibility(View.INVISIBLE);
                owner.hangupHintView.setVisibility(View.VISIBLE);
                owner.answerHintView.setVisibility(View.VISIBLE);
                owner.playNextAnimation();
                break;
            default:
                break;
        }

        return true;
    }

}
