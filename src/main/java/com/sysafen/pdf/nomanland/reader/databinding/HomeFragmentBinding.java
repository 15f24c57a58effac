package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Base binding for the home screen. It holds an ad banner and the binding of the included content
 * layout rather than that layout's root view.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    public final IkmWidgetAdView homeFragmentAdsBanner;
    public final HomeFragmentContentBinding homeFragmentContent;

    public HomeFragmentBinding(DataBindingComponent dataBindingComponent, View view, IkmWidgetAdView ikmWidgetAdView, HomeFragmentContentBinding homeFragmentContentBinding) {
        super(view, 1, dataBindingComponent);
        this.homeFragmentAdsBanner = ikmWidgetAdView;
        this.homeFragmentContent = homeFragmentContentBinding;
    }
}
