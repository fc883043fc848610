/*
 * Turns a vertical drag on the theme-4 ringing screen into answering the call. ACTION_DOWN stores
 * the touch point and the answer icon's position in fields of RingingTheme4View, enlarges the
 * icon, shows the panel and hides the hang-up and SMS areas. ACTION_MOVE drags the icon along Y
 * only. ACTION_UP or ACTION_CANCEL restores the icon, its scale and the areas, and restarts the
 * swipe animation.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

class AnswerSlideTouchListener implements View.OnTouchListener {
  final RingingTheme4View screen;
  final View panelView;
  final CallingActivity activity;

  AnswerSlideTouchListener(RingingTheme4View cb, View v, CallingActivity activity) {
    this.screen = cb;
    this.panelView = v;
    this.activity = activity;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public boolean onTouch(final View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:  // 初次按下
        screen.pivotXType = (int) event.getX();
        screen.pivotYType = (int) event.getY();
        screen.pivotXValue = screen.answerIcon.getX();
        screen.pivotYValue = screen.answerIcon.getY();

        screen.answerIcon.setScaleX(1.5f);
        screen.answerIcon.setScaleY(1.5f);

        panelView.setVisibility(View.VISIBLE);
        screen.hangupTouchArea.setVisibility(View.INVISIBLE);
        screen.smsTouchArea.setVisibility(View.INVISIBLE);
        screen.stopAnimations();

        break;
      case MotionEvent.ACTION_MOVE:  // 移动中

        // A zero pivot means no ACTION_DOWN has been recorded, so moves are ignored. The answer
        // branch later sets pivotYType to -1, which keeps the upward distance below 200 unless the
        // touch Y drops under -201, so one drag answers at most once.
        if (screen.pivotXType != 0
                && screen.pivotYType != 0) {//初始化已做过

          // 只做Y轴的移动
          screen.answerIcon.setY(screen.pivotYValue
                  - (screen.pivotYType - event.getY()));


          // 停止动画
          screen.stopAnimations();

          // 通话交互view移动
          int top = (int) event.getY();
          // Distance is measured upward from the press. Pressing at y=500 and moving to y=470
          // gives 30, which hides the panel. Reaching y=290 gives 210, which exceeds 200 and
          // answers.
          if ((screen.pivotYType - event.getY()) > 20) {
            panelView.setVisibility(View.INVISIBLE);
          }
          // 接听
          if ((screen.pivotYType - top) > 200) {
            screen.pivotYType = -1;

            activity.answer();
            screen.dismiss();

            return false;
          }
        }
        break;
      case MotionEvent.ACTION_UP:  // 抬起
      case MotionEvent.ACTION_CANCEL:

        screen.answerIcon.setY(screen.pivotYValue);
        screen.answerIcon.setScaleX(1f);
        screen.answerIcon.setScaleY(1f);
        panelView.setVisibility(View.INVISIBLE);
        screen.hangupTouchArea.setVisibility(View.VISIBLE);
        screen.smsTouchArea.setVisibility(View.VISIBLE);

        screen.playSwipeAnimation();

        break;

    }
    return true;
  }
}
