/*
 * Forwards every ItemStateProvider call to the provider registered under the item id, so one
 * router can stand in for many widgets. registerWidget fills a SparseArray keyed by id, and a
 * later registration with the same id replaces the earlier one. For an unregistered id the setters
 * do nothing, and the getters fall back to fixed defaults: INVISIBLE for visibility and
 * Boolean.FALSE for the other queries.
 */
package com.fenvidor.android.show;

import android.view.View;

import android.util.SparseArray;
import com.fenvidor.android.common.widget.ItemStateProvider;

public final class ItemWidgetRouter implements ItemStateProvider {

	/**
	 * Keyed by item id; when a call is forwarded, the provider receives that same id back.
	 */
	SparseArray<ItemStateProvider> widgets = new SparseArray<ItemStateProvider>();

	@Override
	public final void setSelected(int id, Object arg) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			widget.setSelected(id, arg);
		}
	}

	@Override
	public final void setSelected(int id, boolean arg) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			widget.setSelected(id, arg);
		}
	}

	public final void registerWidget(int id, ItemStateProvider widget) {
		widgets.put(id, widget);
	}

	@Override
	public final int getItemVisibility(int id) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			return widget.getItemVisibility(id);
		} else {
			return View.INVISIBLE;
		}
	}

	@Override
	public final Object getSelected(int id) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			return widget.getSelected(id);
		} else {
			// getSelected returns an Object, so an unknown id yields Boolean.FALSE rather than
			// null.
			return Boolean.FALSE;
		}
	}

	@Override
	public final Boolean isEnabled(int id) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			return widget.isEnabled(id);
		} else {
			return Boolean.FALSE;
		}
	}

	@Override
	public final Boolean isSelected(int id) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			return widget.isSelected(id);
		} else {
			return Boolean.FALSE;
		}
	}

	@Override
	public final void setEnabled(int id, boolean arg) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			widget.setEnabled(id, arg);
		}
	}

	@Override
	public final void setItemVisibility(int id, int arg) {
		ItemStateProvider widget = widgets.get(id);
		if (widget != null) {
			widget.setItemVisibility(id, arg);
		}
	}
}
