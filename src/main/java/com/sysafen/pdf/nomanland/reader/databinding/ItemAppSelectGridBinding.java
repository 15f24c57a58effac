/*
 * Gives callers three ways to get the binding for the item_app_select_grid layout, all through
 * DataBindingUtil. Two inflate overloads differ in whether a parent and attach flag are passed,
 * and bind wraps a view already inflated from that layout.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemAppSelectGridBinding extends ViewDataBinding {
  public ItemAppSelectGridBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      // Arguments arrive in (root, count, component) order and are reordered for the superclass.
      super(_bindingComponent, _root, _localFieldCount);
  }

    public static ItemAppSelectGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app_select_grid, root, attachToRoot);
    }

    public static ItemAppSelectGridBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app_select_grid, null, false);
    }

    public static ItemAppSelectGridBinding bind(View view) {
        return (ItemAppSelectGridBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_app_select_grid);
    }
}
