package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the filter item's three views; the component argument comes first here but third in the
 * super call.
 */
public abstract class ItemFilterBinding extends ViewDataBinding {
  public final ImageView ivBg;

  public final ImageView ivFilter;

  public final TextView tvValue;

  public ItemFilterBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView ivBg, ImageView ivFilter, TextView tvValue) {
    super(_root, 0, _bindingComponent);
    this.ivBg = ivBg;
    this.ivFilter = ivFilter;
    this.tvValue = tvValue;
  }
}
