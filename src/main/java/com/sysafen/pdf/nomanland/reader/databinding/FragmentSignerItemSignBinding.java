package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views for one signature item: the container, its close icon, the signature image and the frame
 * around that image.
 */
public abstract class FragmentSignerItemSignBinding extends ViewDataBinding {
  public final ConstraintLayout fragmentSignerItemContainer;

  public final ImageView fragmentSignerItemImgClose;

  public final ImageView fragmentSignerItemImgSign;

  public final FrameLayout fragmentSignerItemImgSignContainer;

  /**
   * The subclass passes its arguments by position in this exact order, so reordering the
   * parameters here would misassign views.
   */
  public FragmentSignerItemSignBinding(DataBindingComponent component, View view,
      ConstraintLayout fragmentSignerItemContainer, ImageView fragmentSignerItemImgClose,
      ImageView fragmentSignerItemImgSign, FrameLayout fragmentSignerItemImgSignContainer) {
    super(view, 0, component);
    this.fragmentSignerItemContainer = fragmentSignerItemContainer;
    this.fragmentSignerItemImgClose = fragmentSignerItemImgClose;
    this.fragmentSignerItemImgSign = fragmentSignerItemImgSign;
    this.fragmentSignerItemImgSignContainer = fragmentSignerItemImgSignContainer;
  }
}
