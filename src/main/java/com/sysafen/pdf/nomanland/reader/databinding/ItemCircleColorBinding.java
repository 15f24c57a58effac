package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Adds nothing to ViewDataBinding; the arguments go through unchanged.
 */
public abstract class ItemCircleColorBinding extends ViewDataBinding {
  public ItemCircleColorBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      super(_root, _localFieldCount, _bindingComponent);
  }
}
