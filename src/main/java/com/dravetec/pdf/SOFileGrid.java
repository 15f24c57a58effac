/*
 * GridView that passes tapped cells' items to an SOFileGrid$Listener. After each layout it makes
 * every cell in a row at least as tall as the tallest cell in that row.
 */
package com.dravetec.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class SOFileGrid extends GridView implements AdapterView.OnItemClickListener {
	public SOFileGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
        setOnItemClickListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new GridColumnsLayoutListener(this));
	}
	public SOFileGrid$Listener mListener;

	public void setListener(SOFileGrid$Listener listener) {
		mListener = listener;
	}
	/** A tap on a cell hands its item to the listener. */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int item, long id) {
		// The listener is optional, and it receives the adapter's item rather than the view.
		if (mListener != null) mListener.onItemClicked(getAdapter().getItem(item));
	}
	@Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        ListAdapter adapter = getAdapter();
        int colCount = getNumColumns();

        if (adapter != null) {
            // Visible children are taken in groups of getNumColumns(), one group per row.
            for (int firstRow = 0; firstRow < getChildCount(); firstRow += colCount) {
                int maxRowHeight = 0;
                // For example, a row with heights 120, 150 and 130 gives a maximum of 150. The
                // first and third cells then get a minimum height of 150, which takes effect on
                // the next measure.
                for (int cell = firstRow; cell < firstRow + colCount; cell++) {
                    View view = getChildAt(cell);
                    if (view != null && view.getHeight() > maxRowHeight)
                        maxRowHeight = view.getHeight();
                }

                // A maximum of 0 means none of the row's cells has been measured yet, so that row
                // is left unchanged.
                if (maxRowHeight > 0) {
                    for (int cell = firstRow; cell < firstRow + colCount; cell++) {
                        View view = getChildAt(cell);
                        if (view != null && view.getHeight() != maxRowHeight)
                            view.setMinimumHeight(maxRowHeight);
                    }
                }
            }
        }
    }

}
