package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogLanguageOcrBinding extends ViewDataBinding {

    /**
     * Declares no view fields. Argument order differs from the superclass constructor.
     */
    public DialogLanguageOcrBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
