package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A remove button and the image; btnRemove is an AppCompatImageView rather than a plain ImageView.
 */
public abstract class ItemImageSelectedBinding extends ViewDataBinding {
  public final AppCompatImageView btnRemove;

  public final ImageView ivImg;

  public ItemImageSelectedBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView btnRemove, ImageView ivImg) {
    super(_root, 0, _bindingComponent);
    this.btnRemove = btnRemove;
    this.ivImg = ivImg;
  }
}
