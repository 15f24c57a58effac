package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogSelectLanguageBinding extends ViewDataBinding {

    /**
     * Has no view fields. bindingComponent comes last here but first to the superclass.
     */
    public DialogSelectLanguageBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
