/*
 * Declares the share screen's views as final fields, including a nested binding for an included
 * grid item, so callers reach views without lookups. The static helpers inflate or bind the share
 * layout through DataBindingUtil and return the layout's concrete binding as this abstract type.
 * The three-argument inflate attaches to the given parent only when asked, and the one-argument
 * form inflates with no parent.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentShareBinding extends ViewDataBinding {
  public final FrameLayout flContainerAds;

  public final ImageView ivBack;

  public final ImageView ivHome;

  public final ImageView ivTopCrop;

  /**
   * Nested binding for the included grid item rather than a plain view; the implementation
   * registers it as a contained binding so rebinds reach it.
   */
  public final HomeLayoutDetailItemGridBinding lnDocInclude;

  public final LinearLayout lnPreviewDoc;

  public final LinearLayout lnToolbar;

  public final RecyclerView rvShareApp;

  public FragmentShareBinding(DataBindingComponent component, View view,
      FrameLayout flContainerAds, ImageView ivBack, ImageView ivHome, ImageView ivTopCrop,
      HomeLayoutDetailItemGridBinding lnDocInclude, LinearLayout lnPreviewDoc,
      LinearLayout lnToolbar, RecyclerView rvShareApp) {
    // The 1 reserves one local field observer slot in the base class; the other abstract bindings
    // shown here pass 0.
    super(component, view, 1);
    this.flContainerAds = flContainerAds;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.ivTopCrop = ivTopCrop;
    this.lnDocInclude = lnDocInclude;
    this.lnPreviewDoc = lnPreviewDoc;
    this.lnToolbar = lnToolbar;
    this.rvShareApp = rvShareApp;
  }

    public static FragmentShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_share, root, attachToRoot);
    }

    public static FragmentShareBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns a detached hierarchy, so layout params
        // from a parent are not applied.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_share, null, false);
    }

    public static FragmentShareBinding bind(View view) {
        // The cast assumes the view was inflated from the share layout.
        return (FragmentShareBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_share);
    }
}
