/*
 * Drags the owner's answerButton vertically; once it passes 200 px upward, it answers the call
 * through PhoneManager and posts what 1 to owner.handler one second later. A press saves the touch
 * point and button position, scales the button to 1.5, shows touchView and hides the hangup and
 * SMS hints. Release restores them and restarts the owner's animations.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velrario.app.linggan.phone.PhoneManager;

class SlideTypeFourTouchListener implements View.OnTouchListener {
    final IncomingCallType4View owner;
    final View touchView;
    final Context context;

    SlideTypeFourTouchListener(IncomingCallType4View owner, View touchView, Context context) {
        this.owner = owner;
        this.touchView = touchView;
        this.context = context;
    }

    /**
     * RequiresApi marks onTouch as needing API 21 for lint only; it adds no runtime version check.
     */
    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.answerTouchX = (int) event.getX();
                owner.answerTouchY = (int) event.getY();
                owner.answerOriginalX = owner.answerButton.getX();
                owner.answerOriginalY = owner.answerButton.getY();
                owner.answerButton.setScaleX(1.5f);
                owner.answerButton.setScaleY(1.5f);
                touchView.setVisibility(View.VISIBLE);
                owner.hangupHintView.setVisibility(View.INVISIBLE);
                owner.smsHintView.setVisibility(View.INVISIBLE);
                owner.cancelAnimations();
                break;
            case MotionEvent.ACTION_MOVE:
                // Zero start coordinates mean no recorded press, so moves are ignored until one is
                // saved.
                if (owner.answerTouchX == 0 || owner.answerTouchY == 0) {
                    break;
                }
                owner.answerButton.setY(owner.answerOriginalY -
                        (owner.answerTouchY - event.getY()));
                owner.cancelAnimations();
                if ((owner.answerTouchY - event.getY()) > 20) {
                    touchView.setVisibility(View.INVISIBLE);
                }
                // With a start y of 700 and a current y of 480 the difference is 220, so the call
                // is answered. Start Y is set to -1 first, so later moves give a negative
                // difference and cannot answer twice.
                if (owner.answerTouchY - (int) event.getY() > 200) {
                    owner.answerTouchY = -1;
                    // A failure to answer is only printed; the delayed message is sent either way.
                    try {
                        Log.d("RingingCall", "type4 answer");
                        PhoneManager.getInstance(context).answerCall(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    owner.handler.sendEmptyMessageDelayed(1, 1000);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                owner.answerButton.setY(owner.answerOriginalY);
                owner.answerButton.setScaleX(1f);
                owner.answerButton.setScaleY(1f);
                touchView.setVisibility(View.INVISIBLE);
                owner.hangupHintView.setVisibility(View.VISIBLE);
                owner.smsHintView.setVisibility(View.VISIBLE);
                owner.playNextAnimation();
                break;
            default:
                break;
        }

        return true;
    }

}
