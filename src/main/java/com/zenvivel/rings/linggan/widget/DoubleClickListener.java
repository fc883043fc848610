/*
 * Detects two touch-downs that arrive less than 250 ms apart and fires the callback once for each
 * such pair. The only state is a press counter and the time of the first press. When the second
 * press is too slow, it becomes the new first press, so a quick third press can still complete a
 * double click.
 */
package com.zenvivel.rings.linggan.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双击的监听。
 *
 */

public class DoubleClickListener implements View.OnTouchListener {
    private final String tag = DoubleClickListener.class.getSimpleName();
    private int clickCount = 0; // 点击次数
    private long firstClickTime = 0; // 第一次点击的timestamp
    private long secondClickTime = 0; // 第二次点击的timestamp
    /**
     * The comparison is strictly less-than, so presses exactly 250 ms apart do not count.
     */
    private final int doubleClickInterval = 250; // 2次点击相差的间隔时间
    private DoubleClickCallback callback; // 双击的监听事件

    public static interface DoubleClickCallback { // 双击的回调接口
        public void onDoubleClick();
    }

    public DoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 屏幕点击
            clickCount++;
            if (1 == clickCount) {
                firstClickTime = System.currentTimeMillis(); // 获取一次timestamp
            } else if (2 == clickCount) {
                secondClickTime = System.currentTimeMillis(); // 第二次点击的timestamp
                if ((secondClickTime - firstClickTime) < doubleClickInterval) { // 如果真的是双击
                    if (callback != null) {
                        callback.onDoubleClick(); // 回调一下双击的回调
                    }
                    clickCount = 0;
                    firstClickTime = 0;
                } else { // 接着尝试下一次的双击。
                    // Example: presses at 0 and 400 ms are too slow, so 400 becomes the start, and
                    // a press at 500 ms then fires the callback.
                    firstClickTime = secondClickTime;
                    clickCount = 1;
                }
                secondClickTime = 0;
            }
        }
        // Returning true consumes every event, so the view's own onTouchEvent is not invoked.
        return true;
    }
}
