/*
 * Typed handle for the home_fragment layout. It exposes an IkmWidgetAdView and the nested binding
 * of the included home_fragment_content layout, so callers reach the inner views through
 * homeFragmentContent rather than by id. Static factories inflate the layout, or bind an existing
 * root, through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomeFragmentBinding extends ViewDataBinding {
    public final IkmWidgetAdView homeFragmentAdsBanner;
    /**
     * The binding object of the included layout, not a view; the included views are fields on that
     * object.
     */
    public final HomeFragmentContentBinding homeFragmentContent;

    public HomeFragmentBinding(DataBindingComponent dataBindingComponent, View view, IkmWidgetAdView ikmWidgetAdView, HomeFragmentContentBinding homeFragmentContentBinding) {
        // One observable-field slot for the base class.
        super(dataBindingComponent, view, 1);
        this.homeFragmentAdsBanner = ikmWidgetAdView;
        this.homeFragmentContent = homeFragmentContentBinding;
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new view is added to root or only takes its layout
        // params.
        return DataBindingUtil.inflate(inflater, R.layout.home_fragment, root, attachToRoot);
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_fragment, null, false);
    }

    public static HomeFragmentBinding bind(View view) {
        // The view must be the root of an inflated home_fragment layout; resolution goes through
        // the default component.
        return (HomeFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_fragment);
    }
}
