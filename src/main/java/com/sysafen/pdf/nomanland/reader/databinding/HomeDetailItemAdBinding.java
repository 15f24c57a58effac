package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

/**
 * Exposes one ad list item's IkmWidgetAdView as a final field, set once with no field observers.
 * The static helpers inflate that layout through DataBindingUtil, into a parent or with no parent,
 * or bind an existing view with the default component.
 */
public abstract class HomeDetailItemAdBinding extends ViewDataBinding {
  public final IkmWidgetAdView nativeAds;

  public HomeDetailItemAdBinding(DataBindingComponent component, View view,
      IkmWidgetAdView nativeAds) {
    super(component, view, 0);
    this.nativeAds = nativeAds;
  }

    public static HomeDetailItemAdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the ad item joins root or only takes its layout params.
        return DataBindingUtil.inflate(inflater, R.layout.home_detail_item_ad, root, attachToRoot);
    }

    public static HomeDetailItemAdBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_detail_item_ad, null, false);
    }

    public static HomeDetailItemAdBinding bind(View view) {
        // The cast assumes the view was inflated from the ad item layout.
        return (HomeDetailItemAdBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_detail_item_ad);
    }
}
