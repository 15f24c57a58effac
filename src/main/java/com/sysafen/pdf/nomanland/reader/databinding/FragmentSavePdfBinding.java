package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes no view fields, so callers reach only the root through the base class.
 */
public abstract class FragmentSavePdfBinding extends ViewDataBinding {
    public FragmentSavePdfBinding(View _root, int _localFieldCount, Object _bindingComponent
            ) {
        super(_root, _localFieldCount, _bindingComponent);
    }

}
