/*
 * Gives typed access to the views of the dialog_rename_file layout: the container, the
 * TextInputLayout, the type label, and the cancel and rename text views. Instances come from the
 * inflate overloads, which build the tree through DataBindingUtil, or from bind on an existing
 * tree. Callers work through the public final fields, which never change after construction.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogRenameFileBinding extends ViewDataBinding {

    @NonNull
    public final TextView dialogRenameCancel;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dialogRenameContainer;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout dialogRenameEdt;

    @NonNull
    public final TextView dialogRenameRename;

    @NonNull
    public final TextView dialogRenameTvType;

    /**
     * Parameters come in alphabetical field order (cancel, container, edt, rename, tvType), not
     * layout order. A subclass must match this order, or the fields receive the wrong views.
     */
    public DialogRenameFileBinding(DataBindingComponent _bindingComponent, View _root, TextView dialogRenameCancel, ConstraintLayout dialogRenameContainer, TextInputLayout dialogRenameEdt, TextView dialogRenameRename, TextView dialogRenameTvType) {
        super(_bindingComponent, _root, 0);
        this.dialogRenameCancel = dialogRenameCancel;
        this.dialogRenameContainer = dialogRenameContainer;
        this.dialogRenameEdt = dialogRenameEdt;
        this.dialogRenameRename = dialogRenameRename;
        this.dialogRenameTvType = dialogRenameTvType;
    }

    public static DialogRenameFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_rename_file, root, attachToRoot);
    }

    public static DialogRenameFileBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_rename_file, null, false);
    }

    public static DialogRenameFileBinding bind(View view) {
        return (DialogRenameFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_rename_file);
    }
}
