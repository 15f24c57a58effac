/*
 * Holds one bookmark row for BookmarksFragment: the outline entry, its title, its target page and
 * whether the row is selected.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.pdf.OutlineItem;

final class BookmarkItem {
	public OutlineItem bookmark;
	String title;
	public int page;
	public boolean selected;
	final BookmarksFragment fragment;
	
	public BookmarkItem(BookmarksFragment fragment, OutlineItem bookmark, String title, int page) {
		this.fragment = fragment;
		this.bookmark = bookmark;
		this.title = title;
		this.page = page;
	}	
}
