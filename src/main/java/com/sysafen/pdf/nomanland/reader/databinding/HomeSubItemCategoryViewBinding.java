package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Passes the local field count and binding component through unchanged.
 */
public abstract class HomeSubItemCategoryViewBinding extends ViewDataBinding {

    public HomeSubItemCategoryViewBinding(View _root, int _localFieldCount, Object _bindingComponent
    ) {
        super(_root, _localFieldCount, _bindingComponent);
    }

}
