/*
 * Declares the binding type for the save-PDF layout, which exposes no view fields. Its static
 * factories inflate or bind R.layout.fragment_save_pdf through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentSavePdfBinding extends ViewDataBinding {
    public FragmentSavePdfBinding(View _root, int _localFieldCount, Object _bindingComponent
            ) {
        // Reorders the parameters for the superclass, which expects component, root and field
        // count in that order.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static FragmentSavePdfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_save_pdf, root, attachToRoot);
    }

    public static FragmentSavePdfBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_save_pdf, null, false);
    }

    public static FragmentSavePdfBinding bind(View view) {
        return (FragmentSavePdfBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_save_pdf);
    }
}
