/*
 * Provides the inflate and bind factories for the dialog_select_language layout, with no view
 * fields of its own. Callers reach its views through the root the base class keeps.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogSelectLanguageBinding extends ViewDataBinding {

    /**
     * Argument order differs from the base constructor, which takes component, root, count, so the
     * values are rearranged here.
     */
    public DialogSelectLanguageBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static DialogSelectLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_select_language, root, attachToRoot);
    }

    public static DialogSelectLanguageBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_select_language, null, false);
    }

    public static DialogSelectLanguageBinding bind(View view) {
        return (DialogSelectLanguageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_select_language);
    }
}
