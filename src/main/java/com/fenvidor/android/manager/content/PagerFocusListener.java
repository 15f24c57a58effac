/*
 * Keeps the pager's selected slot in step with keyboard focus. Gaining focus sets the slot index
 * to 0 and calls setItemPressed with true. Losing focus calls setItemPressed with false and resets
 * the index to -1. The event is then passed on to the pager's own focus listener, if one is set.
 */
package com.fenvidor.android.manager.content;

import android.view.View;

final class PagerFocusListener implements View.OnFocusChangeListener {
    final RecentPreviewViewPager pager;

    public PagerFocusListener(RecentPreviewViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            RecentPreviewViewPager.setItemIndex(this.pager, 0);
            RecentPreviewViewPager.setItemPressed(this.pager, RecentPreviewViewPager.getItemIndex(this.pager), true);
        } else {
            RecentPreviewViewPager.setItemPressed(this.pager, RecentPreviewViewPager.getItemIndex(this.pager), false);
            // -1 means no slot is selected; PagerPageChangeListener checks for a negative index
            // before re-pressing a slot.
            RecentPreviewViewPager.setItemIndex(this.pager, -1);
        }

        if (RecentPreviewViewPager.getFocusListener(this.pager) != null) {
            RecentPreviewViewPager.getFocusListener(this.pager).onFocusChange(view, hasFocus);
        }

    }
}
