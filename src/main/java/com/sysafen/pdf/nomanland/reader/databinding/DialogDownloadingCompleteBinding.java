package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the cancel and confirm text views and declares zero observable local fields.
 */
public abstract class DialogDownloadingCompleteBinding extends ViewDataBinding {
    public final TextView downloadCompleteTvCancel;
    public final TextView downloadCompleteTvConfirm;

    public DialogDownloadingCompleteBinding(DataBindingComponent _bindingComponent, View _root
        , TextView downloadCompleteTvCancel, TextView downloadCompleteTvConfirm) {
        super(_root, 0, _bindingComponent);
        this.downloadCompleteTvCancel = downloadCompleteTvCancel;
        this.downloadCompleteTvConfirm = downloadCompleteTvConfirm;
    }

}
