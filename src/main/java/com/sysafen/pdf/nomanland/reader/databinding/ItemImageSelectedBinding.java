/*
 * Exposes the remove button and image of the item_image_selected layout as final fields set in the
 * constructor. Instances come from DataBindingUtil, either by inflating the layout or by binding a
 * view already inflated from it. The zero passed to the superclass means no observable fields are
 * tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemImageSelectedBinding extends ViewDataBinding {
  /**
   * The implementation casts its slot to AppCompatImageView, so the view with this id must be one
   * or a subclass of it.
   */
  public final AppCompatImageView btnRemove;

  public final ImageView ivImg;

  public ItemImageSelectedBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView btnRemove, ImageView ivImg) {
    super(_bindingComponent, _root, 0);
    this.btnRemove = btnRemove;
    this.ivImg = ivImg;
  }

    public static ItemImageSelectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_image_selected, root, attachToRoot);
    }

    public static ItemImageSelectedBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_image_selected, null, false);
    }

    public static ItemImageSelectedBinding bind(View view) {
        return (ItemImageSelectedBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_image_selected);
    }
}
