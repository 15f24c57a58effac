package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue;

public abstract class DialogConfirmDeleteBinding extends ViewDataBinding {
    public final TextView dialogConfirmDeleteCancel;
    public final CheckBox dialogConfirmDeleteCbDelete;
    public final TextView dialogConfirmDeleteDelete;
    public final TextView dialogConfirmDeleteTvDes;
    public final TextView dialogConfirmDeleteTvTitle;

    /**
     * Cancel, delete, description and title are all TextView, so the argument order is the only
     * guard against wiring the wrong view.
     */
    public DialogConfirmDeleteBinding(DataBindingComponent bindingComponent, View root
        , TextView dialogConfirmDeleteCancel
        , CheckBox dialogConfirmDeleteCbDelete
        , TextView dialogConfirmDeleteDelete
        , TextView dialogConfirmDeleteTvDes
        , TextView dialogConfirmDeleteTvTitle
    ) {
        super(root, 0, bindingComponent);
        this.dialogConfirmDeleteCancel = dialogConfirmDeleteCancel;
        this.dialogConfirmDeleteCbDelete = dialogConfirmDeleteCbDelete;
        this.dialogConfirmDeleteDelete = dialogConfirmDeleteDelete;
        this.dialogConfirmDeleteTvDes = dialogConfirmDeleteTvDes;
        this.dialogConfirmDeleteTvTitle = dialogConfirmDeleteTvTitle;
    }
    /**
     * These are plain public fields with no setters. Writing them sets no dirty bit, so the views
     * change only after invalidateAll and a rebind pass.
     */
    public CommonActWithValue mActionFirstConfirmDelete;
    public String mMessageConfirmDelete;
    public String mTitleConfirmDelete;
    public CommonActWithValue mActionSecondConfirmDelete;
}
