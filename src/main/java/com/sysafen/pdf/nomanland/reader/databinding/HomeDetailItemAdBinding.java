package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Binding for a native ad row. The ad view is its only field.
 */
public abstract class HomeDetailItemAdBinding extends ViewDataBinding {
  public final IkmWidgetAdView nativeAds;

  public HomeDetailItemAdBinding(DataBindingComponent component, View view,
      IkmWidgetAdView nativeAds) {
    super(view, 0, component);
    this.nativeAds = nativeAds;
  }
}
