/*
 * Redraws every row of the given ListView each time the observed adapter reports a data change, so
 * the visible rows show the current data.
 */
package com.fenvidor.android.common.widget;

import android.database.DataSetObserver;
import android.widget.ListView;

/**
 * ListView의 데이터가 바뀌면 ListView의 Invalidation을 호출한다.
 *
 */
public final class ListViewDataObserver extends DataSetObserver {
    private final ListView listView;

    public ListViewDataObserver(ListView listView) {
        // A null ListView is rejected here, so onChanged never dereferences null.
        if (listView == null) {
            throw new IllegalArgumentException();
        }
        this.listView = listView;
    }

    /* (non-Javadoc)
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public final void onChanged() {
        listView.invalidateViews();
    }
}
