/*
 * Drives the drag gesture on a theme-4 ringing panel's SMS icon. Pressing enlarges the icon, shows
 * the target view and hides the answer and hang-up areas. Dragging moves the icon vertically with
 * the finger. Releasing or cancelling restores the icon and the areas and restarts the swipe
 * animation.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final RingingTheme4View panel;
    final View target;

    SwipeTouchListener(RingingTheme4View panel, View target) {
        this.panel = panel;
        this.target = target;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point and the icon's position are recorded as the origin for later
                // moves.
                this.panel.toXType = (int) event.getX();
                this.panel.toYType = (int) event.getY();
                this.panel.toXDelta = this.panel.smsIcon.getX();
                this.panel.toYDelta = this.panel.smsIcon.getY();
                this.panel.smsIcon.setScaleX(1.5F);
                this.panel.smsIcon.setScaleY(1.5F);
                this.target.setVisibility(View.VISIBLE);
                this.panel.hangupTouchArea.setVisibility(View.INVISIBLE);
                this.panel.answerTouchArea.setVisibility(View.INVISIBLE);
                this.panel.stopAnimations();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.panel.smsIcon.setY(this.panel.toYDelta);
                this.panel.smsIcon.setScaleX(1.0F);
                this.panel.smsIcon.setScaleY(1.0F);
                this.target.setVisibility(View.INVISIBLE);
                this.panel.hangupTouchArea.setVisibility(View.VISIBLE);
                this.panel.answerTouchArea.setVisibility(View.VISIBLE);
                this.panel.playSwipeAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while either recorded press coordinate is 0.
                if (this.panel.toXType != 0 && this.panel.toYType != 0) {
                    this.panel.stopAnimations();
                    // The icon follows the finger: a press at y=500 followed by a move to y=380
                    // places the icon 120 px above its start.
                    this.panel.smsIcon.setY(this.panel.toYDelta - (this.panel.toYType - event.getY()));
                    int tmp = (int) event.getY();
                    // Upward travel beyond 20 px hides target; beyond 200 px toYType becomes -1,
                    // so later moves cannot reach it again, and the quick-SMS panel opens.
                    if ((float) this.panel.toYType - event.getY() > 20.0F) {
                        this.target.setVisibility(View.INVISIBLE);
                    }

                    if (this.panel.toYType - tmp > 200) {
                        this.panel.toYType = -1;
                        this.panel.showSmsWindow();
                        // Returning false leaves this move event unconsumed.
                        return false;
                    }
                }
        }

        // Every other event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
