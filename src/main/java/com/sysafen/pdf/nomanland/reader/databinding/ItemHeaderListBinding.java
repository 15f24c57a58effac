package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Header row views, stored as passed in; this class does not look them up itself.
 */
public abstract class ItemHeaderListBinding extends ViewDataBinding {
  public final RelativeLayout itemHeaderContainer;

  public final ImageView itemHeaderIcon;

  public final Space itemHeaderSpaceStart;

  public final TextView itemHeaderTvTitle;

  public ItemHeaderListBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout itemHeaderContainer, ImageView itemHeaderIcon, Space itemHeaderSpaceStart,
      TextView itemHeaderTvTitle) {
    // No observable fields; the component is forwarded in third position.
    super(_root, 0, _bindingComponent);
    this.itemHeaderContainer = itemHeaderContainer;
    this.itemHeaderIcon = itemHeaderIcon;
    this.itemHeaderSpaceStart = itemHeaderSpaceStart;
    this.itemHeaderTvTitle = itemHeaderTvTitle;
  }
}
