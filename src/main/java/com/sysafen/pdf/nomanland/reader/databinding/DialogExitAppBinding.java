/*
 * Abstract base for an exit-app dialog layout that exposes an IkmWidgetAdView and two TextViews,
 * dialogExitTvContinue and dialogExitTvExit. Static helpers inflate or bind that layout through
 * DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogExitAppBinding extends ViewDataBinding {
    /**
     * Ad view from the layout, kept final and set once by the constructor.
     */
    public final IkmWidgetAdView dialogExitNativeAds;
    public final TextView dialogExitTvContinue;
    public final TextView dialogExitTvExit;

    public DialogExitAppBinding(DataBindingComponent _bindingComponent, View _root
        , IkmWidgetAdView dialogExitNativeAds, TextView dialogExitTvContinue, TextView dialogExitTvExit) {
        // Passing 0 registers no observable fields for this binding.
        super(_bindingComponent, _root, 0);
        this.dialogExitNativeAds = dialogExitNativeAds;
        this.dialogExitTvContinue = dialogExitTvContinue;
        this.dialogExitTvExit = dialogExitTvExit;
    }

    /**
     * With attachToRoot true the inflated root is added to root; with false, root only supplies
     * layout parameters.
     */
    public static DialogExitAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_exit_app, root, attachToRoot);
    }

    public static DialogExitAppBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_exit_app, null, false);
    }

    /**
     * Uses the default binding component and casts the base-type result to this class.
     */
    public static DialogExitAppBinding bind(View view) {
        return (DialogExitAppBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_exit_app);
    }
}
