package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemScannerPreviewBinding extends ViewDataBinding {

    /**
     * Argument order differs from the ViewDataBinding constructor: root comes first here and the
     * component last.
     */
    public ItemScannerPreviewBinding(View root, int localFieldCount, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }
}
