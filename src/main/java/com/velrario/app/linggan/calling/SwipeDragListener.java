/*
 * Drives the RingingViewType1 phone icon from raw touch events. The drag state, meaning the start
 * touch point and the start icon position, lives in fields of the owner, which this listener and
 * the view share. ACTION_DOWN records that state and shows touchBg; ACTION_MOVE moves the icon by
 * the finger's offset and checks the four thresholds; ACTION_UP hides touchBg and returns the icon
 * to its recorded spot.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.velrario.app.linggan.util.PermissionHelper;
import com.velrario.app.linggan.util.RingUtil;

/**
 * Free drag of the phone icon. Each direction has its own action once the finger travels 110 dp:
 * right answers, left hangs up, down opens the reminder panel, and up opens the quick-SMS panel.
 */
class SwipeDragListener implements View.OnTouchListener {
    final RingingViewType1 owner;
    final CallingActivity activity;

     SwipeDragListener(RingingViewType1 owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.touchBg.setVisibility(View.VISIBLE);
                // Touch points are cast to int here; a recorded 0 on either axis is later treated
                // as no drag in progress.
                owner.dragStartX = (int) event.getX();
                owner.dragStartY = (int) event.getY();

                owner.dragX = owner.phoneIcon.getX();
                owner.dragY = owner.phoneIcon.getY();
                break;
            case MotionEvent.ACTION_UP:
                owner.touchBg.setVisibility(View.INVISIBLE);
                owner.phoneIcon.setX(owner.dragX);
                owner.phoneIcon.setY(owner.dragY);
                break;

            case MotionEvent.ACTION_MOVE:
                // A touch that starts at exactly x 0 or y 0 is never dragged during that gesture,
                // because 0 serves as the unset value.
                if (owner.dragStartX != 0 && owner.dragStartY != 0) {
                    // The icon's new position is its start position plus the finger offset. For
                    // example, icon x 300, down at 100 and a move to 160 put the icon at 360.
                    owner.phoneIcon.setX(owner.dragX - (owner.dragStartX - event.getX()));
                    owner.phoneIcon.setY(owner.dragY - (owner.dragStartY - event.getY()));
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    int dpActivation = 110;// 触发差
                    // Horizontal checks run first, so a diagonal move past both thresholds answers
                    // or hangs up rather than opening a panel.
                    if (moveX - owner.dragStartX > RingUtil.dpToPx(activity, dpActivation)) {
                        activity.answer();// 触发接听
                        // Moving the baseline to the current point means the finger must travel
                        // another 110 dp before the same check fires again.
                        owner.dragStartX = moveX;
                        owner.dismiss();
                        // Returning false here lets the view's own onTouchEvent also get this
                        // event; later events still arrive, because ACTION_DOWN returned true.
                        return false;
                    }
                    if (moveX - owner.dragStartX < -RingUtil.dpToPx(activity, dpActivation)) {
                        owner.dragStartX = moveX;
                        owner.hangUp();// 触发挂断
                        return false;
                    }

                    // An upward swipe opens the quick-SMS panel.
                    if (moveY - owner.dragStartY < -RingUtil.dpToPx(activity, dpActivation)) {
                        owner.dragStartY = moveY;
                        owner.checkSmsAndShowRefuse();
                        return false;
                    }

                    // A downward move checks calendar permission first; without it, only a
                    // permission request is made and the reminder panel stays hidden.
                    if (moveY - owner.dragStartY > RingUtil.dpToPx(activity, dpActivation)) {
                        owner.dragStartY = moveY;
                        PermissionHelper permissionHelper = new PermissionHelper(activity);

                        if (!permissionHelper.hasCalendarPermissions()) {
                            permissionHelper.requestPendingPermissions(activity);
                            return false;
                        }

                        owner.remindView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
                break;
        }
        return true;
    }
}
