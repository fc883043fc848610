/*
 * Lays out a vertical list that snaps to one item at a time and reports paging events to a
 * listener. scrollVerticallyBy records the latest scroll delta, so a detached child can be
 * reported together with the scroll direction. When scrolling comes to rest, the snapped item's
 * position is reported along with whether it is the last item.
 */
package com.zenvivel.rings.linggan.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import app.ringing.theme.RingingEventListener;

public class MyLayoutManager extends LinearLayoutManager implements
        RecyclerView.OnChildAttachStateChangeListener {
    private Context context;
    private PagerSnapHelper snapHelper;
    private RingingEventListener listener;
    /**
     * This holds the last dy passed to scrollVerticallyBy; positive means content moved toward
     * later items.
     */
    private int scrollDelta;

    public MyLayoutManager(Context context) {
        super(context);
        snapHelper = new PagerSnapHelper();
        this.context = context;
    }

    public void setListener(RingingEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public MyLayoutManager(Context context, int orientation,
                           boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
        this.context = context;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Removing before adding keeps a reattached RecyclerView from holding this listener twice.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // Only the first item's attach is reported, with the last-item flag false.
        if (getPosition(view) == 0) {
            if (listener != null) {
                listener.onFlagChanged(getPosition(view), false);
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // A dy of zero counts as forward, so the listener receives true for it.
        if (scrollDelta >= 0) {
            if (listener != null) {
                listener.onStateChanged(true, getPosition(view));
            }
        } else {
            if (listener != null) {
                listener.onStateChanged(false, getPosition(view));
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The snap helper picks the item that paging settled on; onFlagChanged gets its
            // position, and true only for the final adapter position.
            View view = snapHelper.findSnapView(this);
            int position = getPosition(view);
            if (listener != null) {
                Log.d("bobowa", "position=" + position);
                Log.d("bobowa", " getItemCount()=" + getItemCount());
                listener.onFlagChanged(position, (position == getItemCount() - 1));
            }
        }
        super.onScrollStateChanged(state);

    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
