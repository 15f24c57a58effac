package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Adds no views of its own. It passes the field count and binding component straight to the base.
 */
public abstract class ItemAppSelectBinding extends ViewDataBinding {

    public ItemAppSelectBinding(View _root, int _localFieldCount, Object _bindingComponent
    ) {
        super(_root, _localFieldCount, _bindingComponent);
    }

}
