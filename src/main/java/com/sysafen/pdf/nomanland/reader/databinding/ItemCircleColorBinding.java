/*
 * Lets callers get the binding for the item_circle_color layout through DataBindingUtil. They can
 * inflate it, with or without a parent and attach flag, or bind a view already inflated from it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemCircleColorBinding extends ViewDataBinding {
  public ItemCircleColorBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      // Reorders the (root, count, component) arguments into the superclass's (component, root,
      // count) order.
      super(_bindingComponent, _root, _localFieldCount);
  }

    public static ItemCircleColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_circle_color, root, attachToRoot);
    }

    public static ItemCircleColorBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the view unattached.
        return DataBindingUtil.inflate(inflater, R.layout.item_circle_color, null, false);
    }

    public static ItemCircleColorBinding bind(View view) {
        return (ItemCircleColorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_circle_color);
    }
}
