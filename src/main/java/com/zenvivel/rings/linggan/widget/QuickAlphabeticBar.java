/*
 * Draws 27 labels ("#" then A to Z) in equal rows down the bar and maps a touch's y position to
 * one of them. While the finger is down, the touched label appears in the overlay added by init,
 * and the list jumps to the position the alpha indexer gives that label. Lifting or cancelling
 * hides the overlay. The jump and the overlay are each skipped until setListView, setAlphaIndexer
 * and init have supplied what they need.
 */
package com.zenvivel.rings.linggan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A vertical "#", A..Z index bar beside a contact list: touching a letter scrolls the list to the
 * first contact under it (the adapter's alphabet index) and shows the letter large in the middle
 * of the screen while the finger is down.
 */
public class QuickAlphabeticBar extends View {

    /**
     * This order sets both the drawing rows and the touch index, so the two always match.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps a label to a list position; labels without an entry are drawn, but touching them
     * doesn't scroll. The map starts empty rather than null, so lookups before setAlphaIndexer
     * find nothing.
     */
    private Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    private ListView listView;
    private TextView letterView;
    private int height;

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the large letter overlay to the root view (when it can hold children).
     */
    public void init(View root) {
        // Only the first call with a ViewGroup creates the overlay; later calls change nothing.
        // Gravity.CENTER in the params only takes effect if the root places children as a
        // FrameLayout does.
        if (letterView == null && root instanceof ViewGroup) {
            letterView = new TextView(getContext());
            letterView.setTextSize(40);
            letterView.setTextColor(Color.WHITE);
            letterView.setBackgroundColor(0x99000000);
            letterView.setGravity(Gravity.CENTER);
            letterView.setVisibility(View.GONE);
            // The overlay is an 80dp square converted to pixels with the display density, so 160
            // px at density 2.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (80 * getResources().getDisplayMetrics().density),
                    (int) (80 * getResources().getDisplayMetrics().density), Gravity.CENTER);
            ((ViewGroup) root).addView(letterView, params);
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Height the letters are spread over; 0 means the view's own height.
     */
    public void setHight(int height) {
        this.height = height;
    }

    public void setAlphaIndexer(Map<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    /**
     * Falls back to the view's own height when no positive height was set.
     */
    private int barHeight() {
        return height > 0 ? height : getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets barHeight/27 px. For example, 540 px gives 20 px rows, 16 px text and
        // baselines at 16, 36 and so on.
        float cell = barHeight() / (float) LETTERS.length;
        paint.setColor(Color.GRAY);
        paint.setTextSize(cell * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (letterView != null) {
                letterView.setVisibility(View.GONE);
            }
            return true;
        }
        // Touch y scales to a row: with 540 px and y 110, 110/540*27 is about 5.5, which truncates
        // to 5, the label "E". The cast truncates toward zero, so a y slightly above the top still
        // maps to "#". Further out of range, the touch is ignored but still consumed.
        int index = (int) (event.getY() / barHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length) {
            String letter = LETTERS[index];
            if (letterView != null) {
                letterView.setText(letter);
                letterView.setVisibility(View.VISIBLE);
            }
            Integer position = alphaIndexer.get(letter);
            if (position != null && listView != null) {
                listView.setSelection(position);
            }
        }
        // Returning true for every action keeps the move and up events coming to this view.
        return true;
    }
}
