/*
 * Holds one bookmark row: the outline entry it shows, a title, its nesting depth for indentation
 * and whether it is currently expanded.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.pdf.OutlineItem;

final class BookmarkScreenItem {
    final BookmarksScreen screen;
    public OutlineItem page;
    String title;
    public int level;
    public boolean expanded;

    public BookmarkScreenItem(BookmarksScreen screen, OutlineItem item, String name, int depth) {
        this.screen = screen;
        page = item;
        title = name;
        level = depth;
    }
}
