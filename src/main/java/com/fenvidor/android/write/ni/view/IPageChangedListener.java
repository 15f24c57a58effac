package com.fenvidor.android.write.ni.view;

/**
 * Told the page index the view shows after a scroll, a go-to or a layout.
 */
public interface IPageChangedListener {
    void onPageChanged(int pageIndex);
}
