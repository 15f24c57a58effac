package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutIntroAdsBinding extends ViewDataBinding {

    /**
     * Root comes first here, and the component comes last in the argument order.
     */
    public LayoutIntroAdsBinding(View root, int localFieldCount, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }
}
