/*
 * Factory entry points for the dialog_language_ocr layout. Both inflate overloads build the tree
 * from that layout through DataBindingUtil, and bind attaches a binding to a tree already inflated
 * from it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogLanguageOcrBinding extends ViewDataBinding {

    /**
     * Reorders its arguments into the base constructor's order: component, root, count.
     */
    public DialogLanguageOcrBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static DialogLanguageOcrBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_language_ocr, root, attachToRoot);
    }

    public static DialogLanguageOcrBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_language_ocr, null, false);
    }

    public static DialogLanguageOcrBinding bind(View view) {
        return (DialogLanguageOcrBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_language_ocr);
    }
}
