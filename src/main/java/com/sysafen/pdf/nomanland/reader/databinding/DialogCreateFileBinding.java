/*
 * Abstract base for a create-file dialog layout with no bound views or variables, plus static
 * helpers that inflate or bind that layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogCreateFileBinding extends ViewDataBinding {
    /**
     * Takes its arguments in a different order from ViewDataBinding's constructor and reorders
     * them for the super call.
     */
    public DialogCreateFileBinding(View _root, int _localFieldCount, Object _bindingComponent
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static DialogCreateFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_create_file, root, attachToRoot);
    }

    /**
     * Inflates with no parent and without attaching, so the caller adds the root view itself.
     */
    public static DialogCreateFileBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_create_file, null, false);
    }

    public static DialogCreateFileBinding bind(View view) {
        return (DialogCreateFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_create_file);
    }
}
