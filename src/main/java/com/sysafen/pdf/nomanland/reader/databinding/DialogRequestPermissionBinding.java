/*
 * Exposes the btnSetting text view of the dialog_request_permission layout, plus the factories
 * that produce the binding. The two inflate overloads go through DataBindingUtil, and bind wraps
 * an existing tree.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogRequestPermissionBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnSetting;

    /**
     * Stores the single view and reports zero observed fields to the base class.
     */
    public DialogRequestPermissionBinding(DataBindingComponent _bindingComponent, View _root, TextView btnSetting) {
        super(_bindingComponent, _root, 0);
        this.btnSetting = btnSetting;
    }

    public static DialogRequestPermissionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_request_permission, root, attachToRoot);
    }

    /**
     * With a null parent, the root's layout attributes are not resolved against any parent, and
     * the caller attaches the root itself.
     */
    public static DialogRequestPermissionBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_request_permission, null, false);
    }

    public static DialogRequestPermissionBinding bind(View view) {
        return (DialogRequestPermissionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_request_permission);
    }
}
