package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Image preview screen: a pager, preview page text, OCR and scanner actions, and a banner ad.
 */
public abstract class FragmentTypeImageBinding extends ViewDataBinding {
  public final IkmWidgetAdView lnPreviewBanner;

  public final TextView tvOcr;

  public final TextView tvPreviewPage;

  public final TextView tvScanner;

  public final ViewPager2 vpPreview;

  public FragmentTypeImageBinding(DataBindingComponent component, View view,
      IkmWidgetAdView lnPreviewBanner, TextView tvOcr, TextView tvPreviewPage, TextView tvScanner,
      ViewPager2 vpPreview) {
    super(view, 0, component);
    this.lnPreviewBanner = lnPreviewBanner;
    this.tvOcr = tvOcr;
    this.tvPreviewPage = tvPreviewPage;
    this.tvScanner = tvScanner;
    this.vpPreview = vpPreview;
  }
}
