package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the scanner preview layout. Only the frame frAbc is exposed as a field.
 */
public abstract class FragmentPreviewScannerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frAbc;

    public FragmentPreviewScannerBinding(DataBindingComponent _bindingComponent, View _root,
            FrameLayout frAbc) {
        super(_root, 0, _bindingComponent);
        this.frAbc = frAbc;
    }

}
