/*
 * Exposes an image preview screen's ad banner, three text views and a ViewPager2 as final fields,
 * assigned once in the constructor. The static helpers inflate the image layout through
 * DataBindingUtil, into a parent or with no parent, or bind an existing view with the default
 * component, and return it as this abstract type.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentTypeImageBinding extends ViewDataBinding {
  public final IkmWidgetAdView lnPreviewBanner;

  public final TextView tvOcr;

  public final TextView tvPreviewPage;

  public final TextView tvScanner;

  public final ViewPager2 vpPreview;

  public FragmentTypeImageBinding(DataBindingComponent component, View view,
      IkmWidgetAdView lnPreviewBanner, TextView tvOcr, TextView tvPreviewPage, TextView tvScanner,
      ViewPager2 vpPreview) {
    // Zero local field observers; no observable data is wired to these views.
    super(component, view, 0);
    this.lnPreviewBanner = lnPreviewBanner;
    this.tvOcr = tvOcr;
    this.tvPreviewPage = tvPreviewPage;
    this.tvScanner = tvScanner;
    this.vpPreview = vpPreview;
  }

    public static FragmentTypeImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_type_image, root, attachToRoot);
    }

    public static FragmentTypeImageBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_type_image, null, false);
    }

    public static FragmentTypeImageBinding bind(View view) {
        // The cast assumes the view came from the image layout.
        return (FragmentTypeImageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_type_image);
    }
}
