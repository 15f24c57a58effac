package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes no views or variables. The constructor passes the local field count and the component
 * straight through.
 */
public abstract class DialogCreateFileBinding extends ViewDataBinding {
    public DialogCreateFileBinding(View _root, int _localFieldCount, Object _bindingComponent
        ) {
        super(_root, _localFieldCount, _bindingComponent);
    }

}
