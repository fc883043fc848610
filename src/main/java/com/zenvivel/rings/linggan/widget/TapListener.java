/*
 * Counts touch-downs and, 300 ms after each one, reports either a single tap or a multi-tap with
 * coordinates. The first delayed task to run reports using the count at that moment and its own
 * press's position. It then clears every pending task and resets the count, so a burst of presses
 * gives one callback.
 */
package com.zenvivel.rings.linggan.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 监听屏幕的点击（单击，多次点击）事件。会传递一个tapcallback。
 * 
 *
 */

public class TapListener implements View.OnTouchListener {
	public static interface TapCallback { // 回调的接口
		public void onSingleTap();

		public void onPositionTap(float x, float y);
	}

	private static int longPressDelay = 300; // 等待后续点击的时间（毫秒）
	private TapCallback callback;
	private Handler handler;
	private int tapCount = 0; // 累计的点击次数，1为单击，2或更多为多次点击

	public TapListener(TapCallback tapCb) {
		callback = tapCb;
		// Binds to the constructing thread's Looper, so the listener must be created on a thread
		// that has one.
		handler = new Handler();
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tapCount++;
			final float x = event.getX();
			final float y = event.getY();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (tapCount == 1) { // 单击
						callback.onSingleTap();
					} else { // 多次点击，传递点击位置
						callback.onPositionTap(x, y);
					}
					// A null token removes every pending callback and message on this handler,
					// including the runnables from later taps.
					handler.removeCallbacksAndMessages(null); // 移除其余点击延迟的回调
					tapCount = 0;
				}
			}, longPressDelay);
		}

		// Returning false leaves the touch for the view to handle as well.
		return false;
	}
}
