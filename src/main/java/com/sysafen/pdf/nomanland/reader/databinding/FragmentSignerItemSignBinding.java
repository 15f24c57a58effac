/*
 * Exposes the views of one signature item: its container, close icon, signature image and the
 * frame around that image. The constructor stores each view once with no field observers. The
 * static helpers inflate the item layout through DataBindingUtil, into a given parent or with no
 * parent, or bind an already inflated view with the default component.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentSignerItemSignBinding extends ViewDataBinding {
  public final ConstraintLayout fragmentSignerItemContainer;

  public final ImageView fragmentSignerItemImgClose;

  public final ImageView fragmentSignerItemImgSign;

  public final FrameLayout fragmentSignerItemImgSignContainer;

  public FragmentSignerItemSignBinding(DataBindingComponent component, View view,
      ConstraintLayout fragmentSignerItemContainer, ImageView fragmentSignerItemImgClose,
      ImageView fragmentSignerItemImgSign, FrameLayout fragmentSignerItemImgSignContainer) {
    // Zero local field observers, since the item binds no observable data.
    super(component, view, 0);
    this.fragmentSignerItemContainer = fragmentSignerItemContainer;
    this.fragmentSignerItemImgClose = fragmentSignerItemImgClose;
    this.fragmentSignerItemImgSign = fragmentSignerItemImgSign;
    this.fragmentSignerItemImgSignContainer = fragmentSignerItemImgSignContainer;
  }

    public static FragmentSignerItemSignBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the item is added to root or only measured against its
        // layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_signer_item_sign, root, attachToRoot);
    }

    public static FragmentSignerItemSignBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_signer_item_sign, null, false);
    }

    public static FragmentSignerItemSignBinding bind(View view) {
        // The cast assumes the view was inflated from the signature item layout.
        return (FragmentSignerItemSignBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_signer_item_sign);
    }
}
