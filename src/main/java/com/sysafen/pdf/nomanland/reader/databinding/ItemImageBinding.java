package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Image cell with a cover, container, check mark and image; all four references are fixed at
 * construction.
 */
public abstract class ItemImageBinding extends ViewDataBinding {
  public final View cover;

  public final FrameLayout frContainer;

  public final ImageView ivCheck;

  public final ImageView ivImg;

  public ItemImageBinding(DataBindingComponent _bindingComponent, View _root,
      View cover, FrameLayout frContainer, ImageView ivCheck, ImageView ivImg) {
    // No observable fields, so no property change triggers a rebind.
    super(_root, 0, _bindingComponent);
    this.cover = cover;
    this.frContainer = frContainer;
    this.ivCheck = ivCheck;
    this.ivImg = ivImg;
  }
}
