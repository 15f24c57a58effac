package com.dravetec.pdf.editor;

import java.util.ArrayList;

/** The places visited by following links, for the previous/next link buttons. */
public class History {
    public static class HistoryItem {
        public final int page;
        public final int scrollY;

        public HistoryItem(int page, int scrollY) {
            this.page = page;
            this.scrollY = scrollY;
        }
    }

    public final ArrayList<HistoryItem> mItems = new ArrayList<>();
    public int mItemIndex = -1;

    /** Adds a place after the current one, dropping any forward places. */
    public void add(HistoryItem item) {
        while (mItems.size() > mItemIndex + 1) mItems.remove(mItems.size() - 1);
        mItems.add(item);
        mItemIndex = mItems.size() - 1;
    }
}
