/*
 * Abstract binding for the bottom native ad layout, exposing three TextViews, an
 * IkmWidgetMediaView and the enclosing IkmWidgetAdLayout as final fields set once by the
 * constructor. The static methods create the binding from that layout through DataBindingUtil,
 * either by inflating it or by binding a view that already exists.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout;
import com.dortalor.android.sdk.widgets.IkmWidgetMediaView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class LayoutNativeAdsBottomBinding extends ViewDataBinding {

    public final TextView customBody;

    public final TextView customCallToAction;

    public final TextView customHeadline;

    public final IkmWidgetMediaView customMedia;

    public final IkmWidgetAdLayout customNativeAdContainer;

    public LayoutNativeAdsBottomBinding(DataBindingComponent bindingComponent, View root
        , TextView customBody, TextView customCallToAction, TextView customHeadline, IkmWidgetMediaView customMedia, IkmWidgetAdLayout customNativeAdContainer) {
        // Zero observable fields, so no data changes drive these views through the binding.
        super(bindingComponent, root, 0);
        this.customBody = customBody;
        this.customCallToAction = customCallToAction;
        this.customHeadline = customHeadline;
        this.customMedia = customMedia;
        this.customNativeAdContainer = customNativeAdContainer;
    }

    public static LayoutNativeAdsBottomBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_native_ads_bottom, root, attachToRoot);
    }

    public static LayoutNativeAdsBottomBinding inflate(LayoutInflater inflater) {
        // Passes no parent and does not attach the inflated view.
        return DataBindingUtil.inflate(inflater, R.layout.layout_native_ads_bottom, null, false);
    }

    public static LayoutNativeAdsBottomBinding bind(View view) {
        // Uses the default component and casts the result. The view must come from this layout for
        // the cast to hold.
        return (LayoutNativeAdsBottomBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_native_ads_bottom);
    }
}
