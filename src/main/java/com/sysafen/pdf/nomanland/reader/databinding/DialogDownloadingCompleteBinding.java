/*
 * Abstract base for a download-complete dialog layout that exposes two TextViews,
 * downloadCompleteTvCancel and downloadCompleteTvConfirm. Static helpers inflate or bind that
 * layout by resource id through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogDownloadingCompleteBinding extends ViewDataBinding {
    public final TextView downloadCompleteTvCancel;
    public final TextView downloadCompleteTvConfirm;

    public DialogDownloadingCompleteBinding(DataBindingComponent _bindingComponent, View _root
        , TextView downloadCompleteTvCancel, TextView downloadCompleteTvConfirm) {
        // The 0 passed up means no observable fields are tracked by this binding.
        super(_bindingComponent, _root, 0);
        this.downloadCompleteTvCancel = downloadCompleteTvCancel;
        this.downloadCompleteTvConfirm = downloadCompleteTvConfirm;
    }

    /**
     * Delegates to DataBindingUtil, which inflates the layout and returns the binding for it;
     * attachToRoot decides whether the root view is added to root.
     */
    public static DialogDownloadingCompleteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_downloading_complete, root, attachToRoot);
    }

    public static DialogDownloadingCompleteBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_downloading_complete, null, false);
    }

    /**
     * Casts because ViewDataBinding.bind returns the base type.
     */
    public static DialogDownloadingCompleteBinding bind(View view) {
        return (DialogDownloadingCompleteBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_downloading_complete);
    }
}
