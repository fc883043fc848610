/*
 * Shows toast-like views as overlay windows through WindowManager, one at a time, using a static
 * queue shared by every instance. show enqueues the toast and, if no run is active, starts one by
 * posting advanceRunnable. showNext peeks at the head, posts its add, and schedules its removal
 * and the next advance after its duration. removeView polls the head only when the head is this
 * instance, so the queue drains as each toast hides. showingCount drops back to 0 when showNext
 * finds the queue empty.
 */
package com.zenvivel.rings.linggan.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class WindowToast implements ToastBuilder {

    /**
     * Created when the class loads, so it binds to the Looper of the thread that first uses the
     * class. All add, remove and advance steps run on that thread.
     */
    private static Handler handler = new Handler();

    private static BlockingQueue<WindowToast> pendingToasts = new LinkedBlockingDeque<WindowToast>();
    /**
     * Used as a running flag: show raises it from 0 to 1, and showNext lowers it again once the
     * queue is empty.
     */
    private static AtomicInteger showingCount = new AtomicInteger(0);

    private static final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            addView();
        }
    }; // 添加view的runnable

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            removeView();
        }
    }; // 移除view的runnable

    /**
     * Set through setView or setText2. If it is null, add and remove do nothing, but the queue
     * still advances.
     */
    private View view; // showing
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private long duration;
    private Context context;

    public WindowToast(Context context) { // init the windowmanger and layout params
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast; // 默认属性
        // From API 26, app overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_TOAST.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        // Not focusable and not touchable, so input passes to the windows underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER;
    }

    private void removeView() { // 移除view的实际方法
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            view = null;
        }
        // Polling only when this instance is the head keeps a cancel or a late hide from removing
        // another toast.
        if (this.equals(pendingToasts.peek())) {
            pendingToasts.poll(); // 移除
        }
    }

    private void addView() { // 添加view的实际方法
        if (view != null) {
            // WindowManager rejects adding a view that is already attached, so it is detached
            // first.
            if (view.isAttachedToWindow()) {
                windowManager.removeView(view);
            }
            windowManager.addView(view, params);
        }
    }

    @Override
    public void cancel() {
        // With nothing showing or queued there is nothing to cancel.
        if (showingCount.get() == 0 && pendingToasts.isEmpty()) { // 没有正在显示或等待的toast
            return;
        }
        // Only the toast at the head can be cancelled; queued ones stay. The scheduled advance is
        // dropped, then hide and advance are posted in that order, so the head is polled before
        // showNext peeks at the next toast.
        if (this.equals(pendingToasts.peek())) {
            handler.removeCallbacks(advanceRunnable);
            handler.post(hideRunnable);
            handler.post(advanceRunnable);
        }
    }

    @Override
    public void show() { // 加入等待队列，当前没有在处理时开始处理队列
        pendingToasts.offer(this); // 添加队列
        // Only a show on an idle queue starts processing; later calls just queue, because showNext
        // keeps scheduling itself until the queue is empty.
        if (showingCount.get() == 0) { // 0 -> 1
            showingCount.incrementAndGet();
            handler.post(advanceRunnable);
        }
    }

    private static void showNext() { // 队列为空时计数减回0
        WindowToast next = pendingToasts.peek(); // 获取队头，只是看下队头
        if (next == null) {
            showingCount.decrementAndGet();
        } else {
            // Example: a LENGTH_SHORT head is added now, removed at 2000 ms, and the next head is
            // checked at 2000 ms. Hide is posted first with the same delay, so it runs before the
            // advance.
            handler.post(next.showRunnable);
            handler.postDelayed(next.hideRunnable, next.duration);
            handler.postDelayed(advanceRunnable, next.duration);
        }
    }

    @Override
    public void makeText(String text, long duration) {
        // Ignores this instance's own view and settings: it builds and shows a separate toast at
        // the bottom, offset 30 from the edge.
        new WindowToast(context).setText2(text).setDuration(duration).setGravity(Gravity.BOTTOM, 0, 30).show();
    }

    /**
     * Returns the configured builder without showing it; the caller must call show.
     */
    public static ToastBuilder makeText(Context context, String text, long duration) {
        return new WindowToast(context).setText2(text).setDuration(duration).setGravity(Gravity.BOTTOM, 0, 30);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ToastBuilder setGravity(int gravity, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Resolves START and END into LEFT and RIGHT using the current layout direction.
            gravity = Gravity.getAbsoluteGravity(gravity, context.getResources().getConfiguration().getLayoutDirection());
        }
        params.gravity = gravity;
        // A FILL gravity gets weight 1 so the window stretches along that axis.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;

        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        params.y = yOffset;
        params.x = xOffset;
        return this;
    }

    @Override
    public ToastBuilder setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        // Toast.LENGTH_SHORT (0) and LENGTH_LONG (1) map to 2000 and 3500 ms; any other value is
        // taken as milliseconds.
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public ToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public ToastBuilder setMargin(float arg0, float arg1) {
        params.horizontalMargin = arg0;
        params.verticalMargin = arg1;
        return this;
    }

    @Override
    public ToastBuilder setText2(String text) { // 实际上还是使用了Toast的view
        // Borrows the platform toast's default view for the standard look. If getView returns
        // null, the current view is left unchanged.
        View v = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();
        if (v != null) {
            // android.R.id.message is the text field inside the platform toast layout.
            TextView tv = (TextView) v.findViewById(android.R.id.message);
            tv.setText(text);
            setView(v);
        }
        return this;
    }

}
