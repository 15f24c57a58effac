package com.fenvidor.android.calc.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of sheet tabs under the grid. Each sheet has one TabItem of fixed width; neighbouring
 * tabs overlap by the style's overlap width and the selected tab is drawn over the others. The
 * strip scrolls sideways by dragging or flinging; a tap selects a sheet.
 */
public class TabWidget extends View {

    /** Told when the user taps a tab. */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    final TabStyle style;

    private final List<TabItem> tabs = new ArrayList<TabItem>();

    private int selectedIndex = -1;

    /** The first tab whose right edge is inside the strip. */
    int firstVisibleIndex;

    /** How far the strip is scrolled, in pixels from its start. */
    private int scrollOffset;

    private final TabScroller scroller;

    private final GestureDetector gestures;

    private OnTabSelectedListener listener;

    public TabWidget(Context context) {
        this(context, null);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new TabStyle(context);
        scroller = new TabScroller(this, this, context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.stop();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy((int) dx, false);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.smoothScrollBy((int) (-vx / 4), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = findTabAt((int) e.getX());
                if (index >= 0) {
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
                return true;
            }
        });
        if (style.backgroundDrawable != null) {
            setBackgroundDrawable(style.backgroundDrawable);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Replaces the tabs with one tab a name; the selection is cleared. */
    public void setTabs(String[] names) {
        tabs.clear();
        for (String name : names) {
            tabs.add(new TabItem(style, name, this));
        }
        selectedIndex = -1;
        scrollOffset = 0;
        firstVisibleIndex = 0;
        invalidate();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= tabs.size() || index == selectedIndex) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            tabs.get(selectedIndex).setSelected(false);
        }
        selectedIndex = index;
        tabs.get(index).setSelected(true);
        invalidate();
    }

    private int step() {
        return style.fixedWidth - style.overlapWidth;
    }

    private int tabLeft(int index) {
        return style.firstHPadding + index * step() - scrollOffset;
    }

    private int maxScroll() {
        int content = style.firstHPadding + tabs.size() * step() + style.overlapWidth;
        return Math.max(0, content - getWidth());
    }

    /** The tab under x, the selected one first where two overlap, or -1. */
    int findTabAt(int x) {
        if (selectedIndex >= 0) {
            int left = tabLeft(selectedIndex);
            if (x >= left && x < left + style.fixedWidth) {
                return selectedIndex;
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            int left = tabLeft(i);
            if (x >= left && x < left + step()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scrolls the strip by dx pixels, kept between its start and its end.
     *
     * @param animated true when the call comes from the fling animation
     */
    public void scrollBy(int dx, boolean animated) {
        int offset = Math.max(0, Math.min(maxScroll(), scrollOffset + dx));
        if (offset == scrollOffset) {
            if (animated) {
                scroller.stop();
            }
            return;
        }
        scrollOffset = offset;
        int first = (scrollOffset - style.firstHPadding) / Math.max(step(), 1);
        firstVisibleIndex = Math.max(0, Math.min(first, tabs.size() - 1));
        invalidate();
    }

    public boolean isScrolling() {
        return !scroller.scroller.isFinished();
    }

    /** Scrolls so that the tab at index comes first; false when there is no such tab. */
    public boolean scrollToSheet(int index) {
        if (index < 0 || index >= tabs.size()) {
            return false;
        }
        scroller.smoothScrollBy(tabLeft(index) - style.firstHPadding, 0);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = style.tabHeight + style.topPadding + style.vPadding;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = style.topPadding;
        int bottom = getHeight() - style.vPadding;
        int width = getWidth();
        // Unselected tabs right to left, so each overlaps the next; the selected tab last, on top.
        for (int i = tabs.size() - 1; i >= 0; i--) {
            if (i == selectedIndex) {
                continue;
            }
            drawTab(canvas, i, top, bottom, width);
        }
        if (selectedIndex >= 0) {
            drawTab(canvas, selectedIndex, top, bottom, width);
        }
    }

    private void drawTab(Canvas canvas, int index, int top, int bottom, int width) {
        int left = tabLeft(index);
        if (left >= width || left + style.fixedWidth <= 0) {
            return;
        }
        TabItem tab = tabs.get(index);
        tab.buildPath(left, top, left + style.fixedWidth, bottom);
        tab.draw(canvas);
    }
}
