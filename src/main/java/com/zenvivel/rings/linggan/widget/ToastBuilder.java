/*
 * Builder-style contract for a toast. Setters return the builder for chaining, show and cancel
 * control display, and makeText takes text and a duration.
 */
package com.zenvivel.rings.linggan.widget;

import android.view.View;

public interface ToastBuilder {
    void cancel();

    void show();

    void makeText(String text, long duration);

    ToastBuilder setGravity(int gravity, int xOffset, int yOffset);

    ToastBuilder setDuration(long duration);

    ToastBuilder setView(View view);

    ToastBuilder setText2(String text);

    ToastBuilder setMargin(float arg0, float arg1);
}
