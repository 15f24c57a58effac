package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Item with a content container, an image and a title; all three references are fixed once
 * constructed.
 */
public abstract class ItemOpenFileAppBinding extends ViewDataBinding {
  public final ConstraintLayout itemOpenFileAppContent;

  public final ImageView itemOpenFileAppImage;

  public final TextView itemOpenFileAppTvTitle;

  public ItemOpenFileAppBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout itemOpenFileAppContent, ImageView itemOpenFileAppImage,
      TextView itemOpenFileAppTvTitle) {
    // Zero observable fields; the component is the first argument here but third in the super
    // call.
    super(_root, 0, _bindingComponent);
    this.itemOpenFileAppContent = itemOpenFileAppContent;
    this.itemOpenFileAppImage = itemOpenFileAppImage;
    this.itemOpenFileAppTvTitle = itemOpenFileAppTvTitle;
  }
}
