package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCloudLogoutBinding extends ViewDataBinding {
    public final TextView dialogLogoutCancel;
    public final TextView dialogLogoutConfirm;

    /**
     * Both are TextView, with cancel before confirm; a swap compiles unnoticed.
     */
    public DialogCloudLogoutBinding(DataBindingComponent bindingComponent, View root
        , TextView dialogLogoutCancel
        , TextView dialogLogoutConfirm
    ) {
        // Zero observable local fields.
        super(root, 0, bindingComponent);
        this.dialogLogoutCancel = dialogLogoutCancel;
        this.dialogLogoutConfirm = dialogLogoutConfirm;
    }
}
