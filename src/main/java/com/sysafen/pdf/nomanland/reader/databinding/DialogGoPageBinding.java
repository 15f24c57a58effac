package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Exposes the cancel and confirm buttons, the container and the page-number input layout. It
 * declares zero observable local fields.
 */
public abstract class DialogGoPageBinding extends ViewDataBinding {
    public final TextView dialogGoPageCancel;
    public final TextView dialogGoPageConfirm;
    public final ConstraintLayout dialogGoPageContainer;
    public final TextInputLayout dialogGoPageEdt;

    public DialogGoPageBinding(DataBindingComponent _bindingComponent, View _root
        , TextView dialogGoPageCancel, TextView dialogGoPageConfirm,
        ConstraintLayout dialogGoPageContainer, TextInputLayout dialogGoPageEdt) {
        super(_root, 0, _bindingComponent);
        this.dialogGoPageCancel = dialogGoPageCancel;
        this.dialogGoPageConfirm = dialogGoPageConfirm;
        this.dialogGoPageContainer = dialogGoPageContainer;
        this.dialogGoPageEdt = dialogGoPageEdt;
    }

}
