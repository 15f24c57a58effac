/*
 * Provides the inflate and bind factories for the dialog_loading_ads layout. The binding carries
 * no view fields, so callers reach its views only through the root the base class keeps.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogLoadingAdsBinding extends ViewDataBinding {

    public DialogLoadingAdsBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * When attachToRoot is true the new tree is added to root; when false it only borrows root's
     * layout parameters.
     */
    public static DialogLoadingAdsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_loading_ads, root, attachToRoot);
    }

    public static DialogLoadingAdsBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_loading_ads, null, false);
    }

    /**
     * Wraps a view already inflated from dialog_loading_ads, using the default component.
     */
    public static DialogLoadingAdsBinding bind(View view) {
        return (DialogLoadingAdsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_loading_ads);
    }
}
