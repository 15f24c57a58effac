package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Exposes the ad widget and the continue and exit text views. It declares zero observable local
 * fields, so there is no change tracking.
 */
public abstract class DialogExitAppBinding extends ViewDataBinding {
    public final IkmWidgetAdView dialogExitNativeAds;
    public final TextView dialogExitTvContinue;
    public final TextView dialogExitTvExit;

    public DialogExitAppBinding(DataBindingComponent _bindingComponent, View _root
        , IkmWidgetAdView dialogExitNativeAds, TextView dialogExitTvContinue, TextView dialogExitTvExit) {
        super(_root, 0, _bindingComponent);
        this.dialogExitNativeAds = dialogExitNativeAds;
        this.dialogExitTvContinue = dialogExitTvContinue;
        this.dialogExitTvExit = dialogExitTvExit;
    }

}
