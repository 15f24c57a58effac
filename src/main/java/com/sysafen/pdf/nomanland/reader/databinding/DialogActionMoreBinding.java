package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the dialog's container view, assigned once at construction.
 */
public abstract class DialogActionMoreBinding extends ViewDataBinding {
    public final RelativeLayout dialogActionMoreContainer;

    public DialogActionMoreBinding(DataBindingComponent bindingComponent, View root
        , RelativeLayout dialogActionMoreContainer
    ) {
        // Zero observable local fields, so nothing here marks the binding dirty.
        super(root, 0, bindingComponent);
        this.dialogActionMoreContainer = dialogActionMoreContainer;
    }
}
