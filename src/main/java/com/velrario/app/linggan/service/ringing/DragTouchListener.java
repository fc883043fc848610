/*
 * Drives a drag gesture on RingingCallView's answer image. On press it shows bgImage and records
 * the touch point and the image position. On move the image follows the finger, and on release
 * bgImage is hidden and the image snaps back to where it started. Dragging more than 110 dp to the
 * right answers the call and posts message 1 to the owner's handler one second later. Dragging
 * left starts the owner's countdown, dragging down shows the reminder panel if calendar permission
 * is held, and dragging up only resets the start point. All gesture state lives in the owner's
 * fields.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.velrario.app.linggan.phone.PhoneManager;
import com.velrario.app.linggan.util.PermissionHelper;
import com.velrario.app.linggan.util.RingUtil;

/**
 * 拖动事件监听.
 */
class DragTouchListener implements View.OnTouchListener {
    final Context context;
    final RingingCallView owner;
    DragTouchListener(RingingCallView ref, Context ctx) {
        owner = ref;
        context = ctx;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is not masked, so multi-touch pointer actions match none of these cases and
        // fall through to return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.bgImage.setVisibility(View.VISIBLE);
                owner.startX = (int) event.getX();
                owner.startY = (int) event.getY();

                // startScale and startTop hold the image's x and y at press time; moves are offset
                // from them and release restores them.
                owner.startScale = owner.answerImage.getX();
                owner.startTop = owner.answerImage.getY();
                break;
            case MotionEvent.ACTION_UP:
                owner.bgImage.setVisibility(View.INVISIBLE);
                owner.answerImage.setX(owner.startScale);
                owner.answerImage.setY(owner.startTop);
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves are applied only when both recorded start coordinates are non-zero.
                if (owner.startX != 0 && owner.startY != 0) {
                    // The new position is the start position plus the finger's offset: with
                    // startScale 40, startX 100 and the finger at 160, the image goes to 40 - (100
                    // - 160) = 100.
                    owner.answerImage.setX(owner.startScale - (owner.startX - event.getX()));
                    owner.answerImage.setY(owner.startTop - (owner.startY - event.getY()));
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Horizontal checks come first, so a diagonal drag past the 110 dp threshold
                    // on both axes triggers only the horizontal action.
                    if (x - owner.startX > RingUtil.dpToPx(context, 110f)) {
                        try {
                            PhoneManager.getInstance(context.getApplicationContext()).answerCall(
                                    context.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Moving the reference to the current x means the finger must travel
                        // another full 110 dp from here to fire again.
                        owner.startX = x;
                        // A failed answer is printed and swallowed, so this delayed message is
                        // still posted.
                        owner.handler.sendEmptyMessageDelayed(1, 1000);
                        // Returning false lets the view's own touch handling also see this event.
                        return false;
                    } else if (x - owner.startX < -RingUtil.dpToPx(context, 110f)) {
                        owner.startX = x;
                        owner.startCountdown();
                        return false;
                    } else if (y - owner.startY < -RingUtil.dpToPx(context, 110f)) {
                        owner.startY = y;
                        return false;
                    } else if (y - owner.startY > RingUtil.dpToPx(context, 110f)) {
                        owner.startY = y;
                        PermissionHelper phelper = 
                                new PermissionHelper(context);
                        // Without calendar permission the reminder panel stays hidden; startY has
                        // already been reset either way.
                        if (!phelper.hasCalendarPermissions()) {
                            return false;
                        }
                        owner.remindView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
