/*
 * setViewPager makes this view the pager's page-change listener, and refresh() rebuilds the dots
 * from the adapter's count. Call setViewPager before refresh(), or no dots are drawn. Nothing here
 * watches the adapter, so refresh() must run again whenever the page count changes. onPageSelected
 * updates the highlight and then forwards the event, and the other two callbacks only forward.
 * Code that wants page events registers through setOnPageChangeListener here, since the pager's
 * own listener slot is taken by this view.
 */
package com.fenvidor.android.manager.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of page icons under a ViewPager, one per page, the current one selected. It takes the
 * pager's page changes and hands each on to the listener set on it.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // This replaces any listener already set on the pager.
        pager.setOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one icon per page of the pager's adapter and selects the current page's.
     */
    public void refresh() {
        // The old dots are cleared first, so calling refresh() again does not stack a second row.
        removeAllViews();
        // With no pager or no adapter, count is 0 and the row stays empty.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Converts 8dp to pixels. For example, density 2.0 gives 16px dots with 8px padding on
        // each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFF808080);
            dot.setSize(size, size);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(dot);
            icon.setPadding(size / 2, size / 2, size / 2, size / 2);
            addView(icon);
        }
        // Selection is skipped for an empty row, which also avoids asking for a current item when
        // there are no pages.
        if (count > 0) {
            setCurrentItem(viewPager.getCurrentItem());
        }
    }

    private void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            // The current dot is fully opaque and the rest are at 0.35 alpha. A position with no
            // matching dot leaves every dot dimmed.
            getChildAt(i).setSelected(i == item);
            getChildAt(i).setAlpha(i == item ? 1f : 0.35f);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dots update before forwarding, so the listener sees the indicator already moved.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
