/*
 * Declares the binding type for the scanner preview layout, holding a single FrameLayout field. It
 * offers inflate and bind factories that reach the concrete subclass through DataBindingUtil with
 * R.layout.fragment_preview_scanner.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentPreviewScannerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frAbc;

    public FragmentPreviewScannerBinding(DataBindingComponent _bindingComponent, View _root,
            FrameLayout frAbc) {
        // A local field count of 0 means nothing is observed for changes.
        super(_bindingComponent, _root, 0);
        this.frAbc = frAbc;
    }

    /**
     * When attachToRoot is true the tree joins root; otherwise root only provides layout
     * parameters.
     */
    public static FragmentPreviewScannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_preview_scanner, root, attachToRoot);
    }

    public static FragmentPreviewScannerBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_preview_scanner, null, false);
    }

    public static FragmentPreviewScannerBinding bind(View view) {
        return (FragmentPreviewScannerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_preview_scanner);
    }
}
