/*
 * Lets the user drag the hang-up icon straight up on the RingingTheme4View panel, whose fields
 * hold the gesture state. Touch-down records the start touch point and icon position, enlarges the
 * icon, shows targetView, and hides the other touch areas and animations. Moving drags the icon
 * with the finger. Lifting or cancelling puts everything back and restarts the swipe animation.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SlideTouchListener implements View.OnTouchListener {
    final RingingTheme4View slidePanel;
    final View targetView;

    SlideTouchListener(RingingTheme4View ringingTheme4View, View view) {
        this.slidePanel = ringingTheme4View;
        this.targetView = view;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.slidePanel.fromXType = (int) motionEvent.getX();
                this.slidePanel.fromYType = (int) motionEvent.getY();
                this.slidePanel.fromXDelta = this.slidePanel.hangupIcon.getX();
                this.slidePanel.fromYDelta = this.slidePanel.hangupIcon.getY();
                this.slidePanel.hangupIcon.setScaleX(1.5f);
                this.slidePanel.hangupIcon.setScaleY(1.5f);
                this.targetView.setVisibility(View.VISIBLE);
                this.slidePanel.smsTouchArea.setVisibility(View.INVISIBLE);
                this.slidePanel.answerTouchArea.setVisibility(View.INVISIBLE);
                this.slidePanel.stopAnimations();
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero start coordinate disables dragging. The icon follows the finger: a touch
                // at y 300 with the finger now at 250 moves the icon up 50 from its start.
                if (!(this.slidePanel.fromXType == 0 || this.slidePanel.fromYType == 0)) {
                    this.slidePanel.stopAnimations();
                    this.slidePanel.hangupIcon.setY(this.slidePanel.fromYDelta - (((float) this.slidePanel.fromYType) - motionEvent.getY()));
                    if (((float) this.slidePanel.fromYType) - motionEvent.getY() > 20.0f) {
                        this.targetView.setVisibility(View.INVISIBLE);
                    }
                    // Past 200 px upward the panel hangs up, fromYType becomes -1, and false is
                    // returned for this event.
                    if (this.slidePanel.fromYType - ((int) motionEvent.getY()) > 200) {
                        this.slidePanel.fromYType = -1;
                        this.slidePanel.hangup();
                        return false;
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.targetView.setVisibility(View.INVISIBLE);
                this.slidePanel.hangupIcon.setY(this.slidePanel.fromYDelta);
                this.slidePanel.hangupIcon.setScaleX(1.0f);
                this.slidePanel.hangupIcon.setScaleY(1.0f);
                this.slidePanel.smsTouchArea.setVisibility(View.VISIBLE);
                this.slidePanel.answerTouchArea.setVisibility(View.VISIBLE);
                this.slidePanel.playSwipeAnimation();
                break;
        }
        // Returning true consumes the event, which keeps MOVE and UP arriving for this gesture.
        return true;
    }
}
