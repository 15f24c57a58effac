package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogItemActionMoreBinding extends ViewDataBinding {

    /**
     * bindingComponent comes last here but is passed first to the superclass.
     */
    public DialogItemActionMoreBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
