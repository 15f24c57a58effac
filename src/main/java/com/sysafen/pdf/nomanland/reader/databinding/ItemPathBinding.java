package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A LinearLayout container and the path text; both references are fixed at construction.
 */
public abstract class ItemPathBinding extends ViewDataBinding {
  public final LinearLayout lnMain;

  public final TextView tvPath;

  public ItemPathBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout lnMain, TextView tvPath) {
    super(_root, 0, _bindingComponent);
    this.lnMain = lnMain;
    this.tvPath = tvPath;
  }
}
