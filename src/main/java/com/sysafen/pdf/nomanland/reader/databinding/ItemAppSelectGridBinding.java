package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the grid item; passes every argument straight to ViewDataBinding.
 */
public abstract class ItemAppSelectGridBinding extends ViewDataBinding {
  public ItemAppSelectGridBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      super(_root, _localFieldCount, _bindingComponent);
  }
}
