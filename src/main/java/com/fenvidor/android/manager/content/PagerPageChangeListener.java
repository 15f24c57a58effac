/*
 * Forwards all three ViewPager page callbacks to the pager's own page listener when one is set. On
 * page selection it first calls setItemPressed again for the current slot index. This keeps the
 * selected slot pressed on the newly shown page while the pager has focus. While focus is away,
 * the index is -1, so this step is skipped and only the forwarding runs.
 */
package com.fenvidor.android.manager.content;

final class PagerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final RecentPreviewViewPager pager;

    @Override
    public final void onPageSelected(int position) {
        // A negative index means the pager lacks focus (PagerFocusListener sets -1), so no slot is
        // pressed.
        if (RecentPreviewViewPager.getItemIndex(this.pager) >= 0) {
            RecentPreviewViewPager.setItemPressed(this.pager, RecentPreviewViewPager.getItemIndex(this.pager), true);
        }

        if (RecentPreviewViewPager.getPageListener(this.pager) != null) {
            RecentPreviewViewPager.getPageListener(this.pager).onPageSelected(position);
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (RecentPreviewViewPager.getPageListener(this.pager) != null) {
            RecentPreviewViewPager.getPageListener(this.pager).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public PagerPageChangeListener(RecentPreviewViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (RecentPreviewViewPager.getPageListener(this.pager) != null) {
            RecentPreviewViewPager.getPageListener(this.pager).onPageScrollStateChanged(state);
        }
    }
}
