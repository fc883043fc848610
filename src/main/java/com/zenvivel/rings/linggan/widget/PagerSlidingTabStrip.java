/*
 * Builds one centered, single-line TextView per pager page inside a horizontal LinearLayout and
 * keeps it in step with the ViewPager. notifyDataSetChanged needs a pager already set through
 * setViewPager, because it reads the adapter and current item to rebuild the tabs. A private page
 * listener records the scroll position and offset, scrolls the strip, repaints, and forwards every
 * event to the optional delegate. onDraw uses that position to draw a full-width underline, an
 * indicator sliding between tabs, and dividers. selectTab restyles the titles from the text fields
 * whenever a page is selected or a text setter runs.
 */
package com.zenvivel.rings.linggan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles (the pager adapter's page titles) over a ViewPager: tapping a title shows its
 * page, a line of lineWidth under the current tab follows the scroll, and selectTab shows a page and
 * styles its title. Heights and widths are in pixels, text sizes in sp.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The strip's only child; each of its children is a tab TextView, which onDraw and selectTab
     * index by page position and selectTab casts.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Receives every page event after the strip has handled it; it is set here because the strip
     * registers its own listener on the pager.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Page and fraction (0 up to just under 1) toward the next page, from the last onPageScrolled;
     * onDraw interpolates the indicator between these two tabs.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Last position passed to selectTab, reused by the text setters to restyle the titles without
     * changing the page.
     */
    private int selectedPosition;

    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    /**
     * Maximum indicator width in pixels; 0 lets the indicator span the whole tab.
     */
    private int lineWidth;
    private int textSize = 14;
    private int textColor = 0xFF666666;
    private int selectedTextSize = 14;
    private int selectedTextColor = 0xFF666666;
    private boolean selectedTextBold;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which the weighted layout used with shouldExpand needs. A ViewGroup skips onDraw by
        // default, so drawing is turned on for the lines.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This adds a listener rather than replacing one, so calling setViewPager twice with the
        // same pager registers two listeners.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A pager without an adapter yields no tabs; its current item is still read and selected
        // below.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Captured per tab so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, each tab gets zero width and weight 1, so the tabs share the row
            // equally; otherwise each tab takes its text width.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Resynchronizes the indicator and the styling with the page the pager already shows, for
        // example after a rebuild while page 2 is showing.
        currentPosition = pager.getCurrentItem();
        selectTab(currentPosition);
    }

    /**
     * Shows the page at position and styles its title as selected and the others as plain.
     */
    public void selectTab(int position) {
        selectedPosition = position;
        // Calls setCurrentItem only when the pager shows a different page, so calls from
        // onPageSelected or the text setters leave the pager where it is.
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            // Sizes are in sp, so a value of 14 means 14sp, scaled by the user's font setting.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTypeface(null, selected && selectedTextBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in edit mode and for an empty row, because the indicator needs the tab at
        // currentPosition.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row, which can be wider than the visible strip when
        // the row scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Between pages, the indicator edges are interpolated. With currentPosition 0, offset
        // 0.25, tab 0 at 0..100 and tab 1 at 100..300, left becomes 25 and right becomes 150. The
        // last tab has no next tab, so its edges stay as they are.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        // Narrows a wider indicator to lineWidth around its center, so 25..150 with lineWidth 50
        // becomes 62.5..112.5; a narrower indicator is not widened.
        if (lineWidth > 0 && right - left > lineWidth) {
            float center = (left + right) / 2f;
            left = center - lineWidth / 2f;
            right = center + lineWidth / 2f;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        // Dividers sit at the right edge of every tab but the last, over the middle half of the
        // height.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the point that is the same fraction across the tab as the page offset
                // sits a third of the strip's width from the left edge. For example, a tab at 400
                // that is 200 wide, offset 0.5 and a strip 600 wide gives 300.
                // HorizontalScrollView clamps the value to its scroll range.
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
            }
            // Redraws on every scroll step so the indicator follows the finger.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The pager already shows this position, so selectTab only restyles the titles here.
            selectTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Tab layout params are set only when the tabs are built, so changing this rebuilds them;
     * before setViewPager there is nothing to rebuild.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Color, height and width setters only repaint, because onDraw reads these fields on every
     * draw.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    /**
     * A value of 0 or less turns off the narrowing in onDraw.
     */
    public void setlineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * Text setters rerun selectTab with the remembered position so existing tabs take the new
     * style.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        selectTab(selectedPosition);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        selectTab(selectedPosition);
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        selectTab(selectedPosition);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        selectTab(selectedPosition);
    }

    public void setSelectedTextBold(boolean selectedTextBold) {
        this.selectedTextBold = selectedTextBold;
        selectTab(selectedPosition);
    }
}
