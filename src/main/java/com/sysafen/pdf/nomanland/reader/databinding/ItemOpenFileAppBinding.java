/*
 * Exposes the content container, image and title of the item_open_file_app layout as final fields
 * set once in the constructor. Instances come from DataBindingUtil, either by inflating the
 * layout, with or without a parent and attach flag, or by binding a view already inflated from it.
 * bind casts the result to this type. The zero passed to the superclass means no observable fields
 * are tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemOpenFileAppBinding extends ViewDataBinding {
  public final ConstraintLayout itemOpenFileAppContent;

  public final ImageView itemOpenFileAppImage;

  public final TextView itemOpenFileAppTvTitle;

  public ItemOpenFileAppBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout itemOpenFileAppContent, ImageView itemOpenFileAppImage,
      TextView itemOpenFileAppTvTitle) {
    super(_bindingComponent, _root, 0);
    this.itemOpenFileAppContent = itemOpenFileAppContent;
    this.itemOpenFileAppImage = itemOpenFileAppImage;
    this.itemOpenFileAppTvTitle = itemOpenFileAppTvTitle;
  }

    public static ItemOpenFileAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_open_file_app, root, attachToRoot);
    }

    public static ItemOpenFileAppBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root comes back unattached.
        return DataBindingUtil.inflate(inflater, R.layout.item_open_file_app, null, false);
    }

    public static ItemOpenFileAppBinding bind(View view) {
        return (ItemOpenFileAppBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_open_file_app);
    }
}
