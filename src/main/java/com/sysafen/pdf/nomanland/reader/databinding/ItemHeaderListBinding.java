/*
 * Exposes four views of the item_header_list layout as final fields set once in the constructor:
 * the container, icon, start space and title. Instances come from DataBindingUtil, either by
 * inflating the layout, with or without a parent, or by binding a view already inflated from it.
 * bind casts the result to this type. The zero passed to the superclass means no observable fields
 * are tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemHeaderListBinding extends ViewDataBinding {
  public final RelativeLayout itemHeaderContainer;

  public final ImageView itemHeaderIcon;

  public final Space itemHeaderSpaceStart;

  public final TextView itemHeaderTvTitle;

  public ItemHeaderListBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout itemHeaderContainer, ImageView itemHeaderIcon, Space itemHeaderSpaceStart,
      TextView itemHeaderTvTitle) {
    super(_bindingComponent, _root, 0);
    this.itemHeaderContainer = itemHeaderContainer;
    this.itemHeaderIcon = itemHeaderIcon;
    this.itemHeaderSpaceStart = itemHeaderSpaceStart;
    this.itemHeaderTvTitle = itemHeaderTvTitle;
  }

    public static ItemHeaderListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_header_list, root, attachToRoot);
    }

    public static ItemHeaderListBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_header_list, null, false);
    }

    public static ItemHeaderListBinding bind(View view) {
        // getDefaultComponent supplies the globally set binding component, if one was set.
        return (ItemHeaderListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_header_list);
    }
}
