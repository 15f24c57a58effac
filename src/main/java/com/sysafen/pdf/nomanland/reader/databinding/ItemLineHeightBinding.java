/*
 * Lets callers get the binding for the item_line_height layout through DataBindingUtil. They can
 * inflate it, with or without a parent and attach flag, or bind a view already inflated from it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemLineHeightBinding extends ViewDataBinding {
  public ItemLineHeightBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      // Reorders the (root, count, component) arguments into the superclass's (component, root,
      // count) order.
      super(_bindingComponent, _root, _localFieldCount);
  }

    public static ItemLineHeightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_line_height, root, attachToRoot);
    }

    public static ItemLineHeightBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_line_height, null, false);
    }

    public static ItemLineHeightBinding bind(View view) {
        // Casts the library result to this type.
        return (ItemLineHeightBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_line_height);
    }
}
