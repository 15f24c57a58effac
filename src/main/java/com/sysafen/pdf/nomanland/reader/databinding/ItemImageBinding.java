/*
 * Exposes four views of the item_image layout as final fields set in the constructor: the cover,
 * container, check icon and image. Instances come from DataBindingUtil, either by inflating the
 * layout or by binding an already inflated view. The zero passed to the superclass means no
 * observable fields are tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemImageBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so callers get no subclass-specific methods on it.
   */
  public final View cover;

  public final FrameLayout frContainer;

  public final ImageView ivCheck;

  public final ImageView ivImg;

  public ItemImageBinding(DataBindingComponent _bindingComponent, View _root,
      View cover, FrameLayout frContainer, ImageView ivCheck, ImageView ivImg) {
    super(_bindingComponent, _root, 0);
    this.cover = cover;
    this.frContainer = frContainer;
    this.ivCheck = ivCheck;
    this.ivImg = ivImg;
  }

    public static ItemImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_image, root, attachToRoot);
    }

    public static ItemImageBinding inflate(LayoutInflater inflater) {
        // Returns an unattached view, since no parent is given.
        return DataBindingUtil.inflate(inflater, R.layout.item_image, null, false);
    }

    public static ItemImageBinding bind(View view) {
        return (ItemImageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_image);
    }
}
