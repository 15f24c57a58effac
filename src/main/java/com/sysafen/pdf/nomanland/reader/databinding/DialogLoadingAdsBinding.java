package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogLoadingAdsBinding extends ViewDataBinding {

    public DialogLoadingAdsBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        // bindingComponent comes last in this signature but first to the superclass.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
