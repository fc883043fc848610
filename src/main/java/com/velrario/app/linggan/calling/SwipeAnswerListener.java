/*
 * Touch handler for VideoRingingView's slide control. The drag view follows the finger
 * horizontally: moving more than 125 dp right answers the call, and moving 125 dp or more left
 * hangs up. ACTION_DOWN records the finger x and the drag view's position, and ACTION_UP puts the
 * view back there and resets both icon scales. owner.answering makes sure answering happens only
 * once while move events keep arriving.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrario.app.linggan.util.RingUtil;

class SwipeAnswerListener implements View.OnTouchListener {
    final VideoRingingView owner;
    final ImageView dragView;
    final CallingActivity activity;
    final ImageView answerIcon;
    final ImageView hangupIcon;
    /**
     * Finger x at ACTION_DOWN in the touched view's coordinates; every move is measured against
     * it.
     */
    private float downX;
    /**
     * The drag view position at touch-down, which ACTION_UP restores.
     */
    private float startViewX;
    private float startViewY;

     SwipeAnswerListener(
            VideoRingingView owner,
            ImageView dragView,
            CallingActivity activity,
            ImageView answerIcon,
            ImageView hangupIcon) {
        this.owner = owner;
        this.dragView = dragView;
        this.activity = activity;
        this.answerIcon = answerIcon;
        this.hangupIcon = hangupIcon;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startViewX = dragView.getX();
                startViewY = dragView.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Release always snaps the drag view back and resets both icons to scale 1, even
                // after a threshold was crossed.
                dragView.setVisibility(View.VISIBLE);
                answerIcon.setScaleX(1);
                answerIcon.setScaleY(1);
                hangupIcon.setScaleX(1);
                hangupIcon.setScaleY(1);

                dragView.setX(startViewX);
                dragView.setY(startViewY);
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                // Example: if 125 dp converts to 250 px, a finger 260 px right of downX answers,
                // 260 px left hangs up, and 100 px left only slides the view to startViewX - 100.
                if ((moveX - downX) > RingUtil.dpToPx(activity, 125)
                        || (moveX - downX) < -RingUtil.dpToPx(activity, 125)) {
                    if ((moveX - downX) > RingUtil.dpToPx(activity, 125)) {
                        dragView.setVisibility(View.INVISIBLE);

                        answerIcon.setScaleX(1.2f);
                        answerIcon.setScaleY(1.2f);

                        // Answer the call!
                        if (!owner.answering) {
                            // The flag is set before answering, so later move events past the
                            // threshold skip this block.
                            owner.answering = true;
                            activity.answer();
                            owner.dismiss();
                        }
                    }

                    if ((moveX - downX) <= -RingUtil.dpToPx(activity, 125)) {
                        dragView.setVisibility(View.INVISIBLE);
                        hangupIcon.setScaleX(1.2f);
                        hangupIcon.setScaleY(1.2f);

                        // Hang up the call!
                        owner.hangup();
                    }
                } else {
                    // Below the threshold only x follows the finger, so the drag stays horizontal.
                    float x = startViewX - (downX - event.getX());
                    dragView.setX(x);
                }
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture's
        // events coming to this listener.
        return true;
    }
}
