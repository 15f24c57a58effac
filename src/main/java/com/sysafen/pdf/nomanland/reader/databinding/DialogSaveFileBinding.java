/*
 * Gives typed access to the cancel, description and share text views of the dialog_save_file
 * layout. The binding is created by the inflate overloads through DataBindingUtil, or attached to
 * an existing tree by bind.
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

public abstract class DialogSaveFileBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSaveSuccessDes;

    @NonNull
    public final TextView tvShare;

    /**
     * Expects the views in the order cancel, description, share. Zero observed fields are
     * declared.
     */
    public DialogSaveFileBinding(DataBindingComponent _bindingComponent, View _root, TextView tvCancel, TextView tvSaveSuccessDes, TextView tvShare) {
        super(_bindingComponent, _root, 0);
        this.tvCancel = tvCancel;
        this.tvSaveSuccessDes = tvSaveSuccessDes;
        this.tvShare = tvShare;
    }

    /**
     * When attachToRoot is true the tree is added to root; when false, root is used only for
     * layout parameters.
     */
    public static DialogSaveFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_save_file, root, attachToRoot);
    }

    public static DialogSaveFileBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_save_file, null, false);
    }

    /**
     * Uses the default component and casts the binding it finds to this type.
     */
    public static DialogSaveFileBinding bind(View view) {
        return (DialogSaveFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_save_file);
    }
}
