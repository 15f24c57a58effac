package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.pdf.OutlineItem;

/**
 * Row data for BookmarkScreenAdapter; level sets the icon indent, and expanded picks the icon.
 */
final class BookmarkItem2 {
    final BookmarksScreen screen;
    public OutlineItem page;
    String title;
    public int level;
    public boolean expanded;

    public BookmarkItem2(BookmarksScreen screen, OutlineItem p, String n, int l) {
        this.screen = screen;
        page = p;
        title = n;
        level = l;
    }
}
