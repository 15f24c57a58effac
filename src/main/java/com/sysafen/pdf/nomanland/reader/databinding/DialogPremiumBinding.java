package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogPremiumBinding extends ViewDataBinding {

    /**
     * Declares no view fields. Parameter order differs from the superclass constructor.
     */
    public DialogPremiumBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
