/*
 * Exposes the three views of the item_filter layout as final fields, set once in the constructor.
 * Instances come from DataBindingUtil, either by inflating the layout or by binding a view already
 * inflated from it. The zero passed to the superclass means no observable fields are tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemFilterBinding extends ViewDataBinding {
  public final ImageView ivBg;

  public final ImageView ivFilter;

  public final TextView tvValue;

  public ItemFilterBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView ivBg, ImageView ivFilter, TextView tvValue) {
    super(_bindingComponent, _root, 0);
    this.ivBg = ivBg;
    this.ivFilter = ivFilter;
    this.tvValue = tvValue;
  }

    public static ItemFilterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With a parent given, attachToRoot decides whether the inflated root is added to it.
        return DataBindingUtil.inflate(inflater, R.layout.item_filter, root, attachToRoot);
    }

    public static ItemFilterBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_filter, null, false);
    }

    public static ItemFilterBinding bind(View view) {
        return (ItemFilterBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_filter);
    }
}
