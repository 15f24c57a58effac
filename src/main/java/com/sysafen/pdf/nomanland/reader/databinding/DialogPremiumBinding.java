/*
 * Exposes only the inflate and bind factories for the dialog_premium layout. No view fields are
 * declared, so its views are reached through the root.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogPremiumBinding extends ViewDataBinding {

    /**
     * Reorders (root, count, component) into the base constructor's order: component, root, count.
     */
    public DialogPremiumBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static DialogPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_premium, root, attachToRoot);
    }

    /**
     * Passes no parent, so the caller attaches the returned root itself.
     */
    public static DialogPremiumBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_premium, null, false);
    }

    public static DialogPremiumBinding bind(View view) {
        return (DialogPremiumBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_premium);
    }
}
