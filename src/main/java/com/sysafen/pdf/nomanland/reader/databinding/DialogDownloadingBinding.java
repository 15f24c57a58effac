package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only tvDes and declares zero observable local fields.
 */
public abstract class DialogDownloadingBinding extends ViewDataBinding {
    public final TextView tvDes;

    public DialogDownloadingBinding(DataBindingComponent _bindingComponent, View _root
        , TextView tvDes) {
        super(_root, 0, _bindingComponent);
        this.tvDes = tvDes;
    }

}
