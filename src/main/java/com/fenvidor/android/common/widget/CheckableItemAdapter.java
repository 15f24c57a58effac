package com.fenvidor.android.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** an adapter for checkable items. */
final class CheckableItemAdapter extends ListAdapterWrapper {

	/**
	 * Constructor
	 * 
	 * @param adapter
	 *            the original adapter
	 */
	public CheckableItemAdapter(final ListAdapter adapter) {
		super(adapter);
	}

	/** {@inheritDoc} */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The wrapper keeps its indicator at child 0 and the item at child 1. The old item view is
		// passed to the wrapped adapter for reuse. Everything after the indicator is removed
		// before the result is added, so exactly two children remain.
		View childView = null;
		CheckIndicatorLayout v;
		if (convertView instanceof CheckIndicatorLayout) {
			// a wrapper is already set, and we wrap the view.
			v = (CheckIndicatorLayout) convertView;
			childView = v.getWrappedView();
		} else {
			// no wrapper, create a new one.
			v = new CheckIndicatorLayout(parent.getContext());
		}
		final View resultView = super.getView(position, childView, v);
		final int listItemWarping = v.getChildCount();
		if (listItemWarping > 1) {
			v.removeViews(1, listItemWarping - 1);
		}
		v.addView(resultView);
		return v;
	}
}
