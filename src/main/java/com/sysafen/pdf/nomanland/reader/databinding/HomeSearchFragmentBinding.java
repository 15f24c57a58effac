package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Search screen views: the ad banner, the container and the list, all non-null. Callers must pass
 * them in exactly that order, since they are assigned by position.
 */
public abstract class HomeSearchFragmentBinding extends ViewDataBinding {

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
        super(_root, 0, _bindingComponent);
        this.homeSearchFragmentAdsBanner = homeSearchFragmentAdsBanner;
        this.homeSearchFragmentContainer = homeSearchFragmentContainer;
        this.homeSearchFragmentRcv = homeSearchFragmentRcv;
    }

}
