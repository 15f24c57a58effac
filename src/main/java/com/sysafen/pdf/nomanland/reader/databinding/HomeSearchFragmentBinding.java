/*
 * Holds typed references to the ad banner, outer container and recycler list of the search home
 * fragment, and offers static helpers that inflate its layout or bind an existing view through
 * DataBindingUtil. Unlike the PDF, PPT, text and word fragment bindings here, this one exposes the
 * banner and list as fields, so callers reach them without an id lookup.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomeSearchFragmentBinding extends ViewDataBinding {

    /**
     * Typed as an ad-view widget class from an external SDK, so the layout must declare that
     * widget for this id.
     */
    @NonNull
    public final com.dortalor.android.sdk.widgets.IkmWidgetAdView homeSearchFragmentAdsBanner;

    @NonNull
    public final android.widget.LinearLayout homeSearchFragmentContainer;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView homeSearchFragmentRcv;

    public HomeSearchFragmentBinding(DataBindingComponent _bindingComponent, View _root
        , com.dortalor.android.sdk.widgets.IkmWidgetAdView homeSearchFragmentAdsBanner
        , android.widget.LinearLayout homeSearchFragmentContainer
        , androidx.recyclerview.widget.RecyclerView homeSearchFragmentRcv
    ) {
        // Zero observed fields; the three views are kept only as final references.
        super(_bindingComponent, _root, 0);
        this.homeSearchFragmentAdsBanner = homeSearchFragmentAdsBanner;
        this.homeSearchFragmentContainer = homeSearchFragmentContainer;
        this.homeSearchFragmentRcv = homeSearchFragmentRcv;
    }

    public static HomeSearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_search_fragment, root, attachToRoot);
    }

    public static HomeSearchFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_search_fragment, null, false);
    }

    public static HomeSearchFragmentBinding bind(View view) {
        return (HomeSearchFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_search_fragment);
    }
}
