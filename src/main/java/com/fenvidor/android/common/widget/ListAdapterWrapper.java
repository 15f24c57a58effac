/*
 * Forwards each ListAdapter method it implements unchanged to one adapter fixed at construction,
 * and returns that adapter from getWrappedAdapter. A subclass changes behavior by overriding
 * single methods, as DragSortListAdapter does to remap positions.
 */
package com.fenvidor.android.common.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 列表适配器的包装器。你可以继承这个扩展，并覆写相应的 getView 函数， 从而调整被包装适配器的行为。
 * 
 */
public class ListAdapterWrapper implements WrapperListAdapter {
	/**
	 * Final and checked non-null in the constructor, so the forwarding methods need no null
	 * checks.
	 */
	private final ListAdapter wrapped;

	public ListAdapterWrapper(ListAdapter wrapped) {
		if(wrapped == null)
			throw new IllegalArgumentException();
		this.wrapped = wrapped;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	/**
	 * The type count is forwarded too, so a subclass that remaps positions still returns types
	 * within the wrapped adapter's range.
	 */
	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrapped.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	/**
	 * Observers attach only to the wrapped adapter here. A subclass wanting its own notifications
	 * must register them elsewhere, as DragSortListAdapter does.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}
}
