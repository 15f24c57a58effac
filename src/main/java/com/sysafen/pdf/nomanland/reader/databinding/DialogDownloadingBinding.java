/*
 * Abstract base for a downloading dialog layout that exposes one TextView, tvDes, and offers
 * static helpers to inflate or bind that layout through DataBindingUtil.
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

public abstract class DialogDownloadingBinding extends ViewDataBinding {
    public final TextView tvDes;

    public DialogDownloadingBinding(DataBindingComponent _bindingComponent, View _root
        , TextView tvDes) {
        // Zero observed local fields are registered, so no data object change can trigger a
        // rebind.
        super(_bindingComponent, _root, 0);
        this.tvDes = tvDes;
    }

    public static DialogDownloadingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_downloading, root, attachToRoot);
    }

    /**
     * The parent is null and attachToRoot is false, so the root view is returned unattached.
     */
    public static DialogDownloadingBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_downloading, null, false);
    }

    public static DialogDownloadingBinding bind(View view) {
        return (DialogDownloadingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_downloading);
    }
}
