package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Adds nothing to ViewDataBinding; the constructor only forwards.
 */
public abstract class ItemLineHeightBinding extends ViewDataBinding {
  public ItemLineHeightBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      super(_root, _localFieldCount, _bindingComponent);
  }
}
