/*
 * Drives a slide control: the slide image follows a horizontal drag, a drag of 125 dp right
 * answers the call and 125 dp left hangs up. ACTION_DOWN stores the finger and image start
 * positions, ACTION_MOVE moves the image or triggers an action, and ACTION_UP restores the image
 * and button scales. The VideoRingingView's hangupRequested flag lets the answer path run at most
 * once.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrario.app.linggan.phone.PhoneManager;
import com.velrario.app.linggan.util.RingUtil;

class SlideTouchListener implements View.OnTouchListener {
    /**
     * Captured on ACTION_DOWN; MOVE and UP compute against these values.
     */
    private float downX;
    private float startViewX;
    private float startViewY;

    final ImageView slideView;
    final Context context;

    final ImageView answerView;
    final ImageView hangupView;
    final VideoRingingView controller;

    SlideTouchListener(VideoRingingView controller, ImageView slideView, Context context, ImageView answerView, ImageView hangupView) {
        this.controller = controller;
        this.slideView = slideView;
        this.context = context;
        this.answerView = answerView;
        this.hangupView = hangupView;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startViewX = slideView.getX();
                startViewY = slideView.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                // Example: with the threshold at 250 px, downX 100 and moveX 300 give 200, inside
                // the band, so the image follows; moveX 400 gives 300 and answers.
                if (moveX - downX <= RingUtil.dpToPx(context, 125.0F) && moveX - downX >= -RingUtil.dpToPx(context, 125.0F)) {
                    // Equals startViewX plus the drag distance, so the image moves as far as the
                    // finger.
                    float viewX = startViewX - (downX - event.getX());
                    slideView.setX(viewX);
                } else {
                    if (moveX - downX >= RingUtil.dpToPx(context, 125.0F)) {
                        slideView.setVisibility(View.INVISIBLE);
                        answerView.setScaleX(1.2f);
                        answerView.setScaleY(1.2f);
                        // Guards so repeated MOVE events past the threshold answer only once.
                        if (!controller.hangupRequested) {
                            controller.hangupRequested = true;

                            try {
                                PhoneManager.getInstance(context.getApplicationContext()).answerRingingCall(context.getApplicationContext());
                                Log.d("bobowa", "\u6d4b\u8bd5");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Log.d("bobowa", "\u6d4b\u8bd5" + ex.toString());
                            }

                            // Message 1 goes to the controller's callHandler 1000 ms after the
                            // answer attempt, whether or not it threw.
                            controller.callHandler.sendEmptyMessageDelayed(1, 1000L);
                        }
                    }

                    if (moveX - downX <= -RingUtil.dpToPx(context, 125.0F)) {
                        slideView.setVisibility(View.INVISIBLE);
                        hangupView.setScaleX(1.2f);
                        hangupView.setScaleY(1.2f);
                        controller.hangup();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                slideView.setVisibility(View.VISIBLE);
                answerView.setScaleX(1.0f);
                answerView.setScaleY(1.0f);
                hangupView.setScaleX(1.0f);
                hangupView.setScaleY(1.0f);
                slideView.setX(startViewX);
                slideView.setY(startViewY);
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which Android requires for the gesture's later MOVE
        // and UP events to reach this listener.
        return true;
    }
}
