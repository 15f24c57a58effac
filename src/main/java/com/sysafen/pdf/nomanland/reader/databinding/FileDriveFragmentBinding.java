package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FileDriveFragmentBinding extends ViewDataBinding {
    public FileDriveFragmentBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        // Parameters arrive as root, count, component, but the superclass takes the component
        // first.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
