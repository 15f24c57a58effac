package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the success message and the cancel and share actions of the save dialog.
 */
public abstract class DialogSaveFileBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSaveSuccessDes;

    @NonNull
    public final TextView tvShare;

    public DialogSaveFileBinding(DataBindingComponent _bindingComponent, View _root, TextView tvCancel, TextView tvSaveSuccessDes, TextView tvShare) {
        // Zero observable fields, so no binding expression sets the message text.
        super(_bindingComponent, _root, 0);
        this.tvCancel = tvCancel;
        this.tvSaveSuccessDes = tvSaveSuccessDes;
        this.tvShare = tvShare;
    }
}
