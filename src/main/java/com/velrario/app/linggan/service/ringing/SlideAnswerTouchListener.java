/*
 * Drags the owner's hangupButton vertically with the finger and calls owner.startLoading once the
 * drag passes 200 px upward. A press records the touch point and button position on the owner,
 * enlarges the button 1.5 times, shows touchView and hides the SMS and answer hints. Release puts
 * all of these back and resumes the owner's animations.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SlideAnswerTouchListener implements View.OnTouchListener {
    final IncomingCallType4View owner;
    final View touchView;

    SlideAnswerTouchListener(IncomingCallType4View owner, View touchView) {
        this.owner = owner;
        this.touchView = touchView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.hangupTouchX = (int) event.getX();
                owner.hangupTouchY = (int) event.getY();
                owner.hangupOriginalX = owner.hangupButton.getX();
                owner.hangupOriginalY = owner.hangupButton.getY();
                owner.hangupButton.setScaleX(1.5f);
                owner.hangupButton.setScaleY(1.5f);
                touchView.setVisibility(View.VISIBLE);
                owner.smsHintView.setVisibility(View.INVISIBLE);
                owner.answerHintView.setVisibility(View.INVISIBLE);
                owner.cancelAnimations();
                break;
            case MotionEvent.ACTION_MOVE:
                // A start coordinate of 0 is read as no press recorded, so moves are ignored; a
                // press exactly on x or y 0 is ignored as well.
                if (owner.hangupTouchX == 0 || owner.hangupTouchY == 0) {
                    break;
                }
                owner.cancelAnimations();
                // The button follows the finger: a start y of 500 and a current y of 380 lift it
                // 120 px above its original Y.
                owner.hangupButton.setY(owner.hangupOriginalY -
                        (owner.hangupTouchY - event.getY()));
                if (owner.hangupTouchY - event.getY() > 20) {
                    touchView.setVisibility(View.INVISIBLE);
                }
                // With a start of 500 and a current y of 290 the difference is 210, so
                // startLoading runs. Start Y then becomes -1, which gives a negative difference
                // for any later y of 0 or more, so it runs once per gesture; false is returned for
                // this event.
                if (owner.hangupTouchY - (int) event.getY() > 200) {
                    owner.hangupTouchY = -1;
                    owner.startLoading();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchView.setVisibility(View.INVISIBLE);
                owner.hangupButton.setY(owner.hangupOriginalY);
                owner.hangupButton.setScaleX(1f);
                owner.hangupButton.setScaleY(1f);
                owner.smsHintView.setVisibility(View.VISIBLE);
                owner.answerHintView.setVisibility(View.VISIBLE);
                owner.playNextAnimation();
                break;
            default:
                break;
        }

        return true;
    }

}
