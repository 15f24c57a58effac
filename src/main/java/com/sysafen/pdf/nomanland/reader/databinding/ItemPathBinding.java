/*
 * Exposes the LinearLayout and path TextView of the item_path layout as final fields set once in
 * the constructor. Instances come from DataBindingUtil, either by inflating the layout, with or
 * without a parent, or by binding a view already inflated from it. The zero passed to the
 * superclass means no observable fields are tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemPathBinding extends ViewDataBinding {
  public final LinearLayout lnMain;

  public final TextView tvPath;

  public ItemPathBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout lnMain, TextView tvPath) {
    super(_bindingComponent, _root, 0);
    this.lnMain = lnMain;
    this.tvPath = tvPath;
  }

    public static ItemPathBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_path, root, attachToRoot);
    }

    public static ItemPathBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_path, null, false);
    }

    public static ItemPathBinding bind(View view) {
        // Casts the library result to this type.
        return (ItemPathBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_path);
    }
}
