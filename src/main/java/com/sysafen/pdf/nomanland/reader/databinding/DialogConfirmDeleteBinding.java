/*
 * Base binding for dialog_confirm_delete. It holds the cancel and delete buttons, a checkbox, and
 * the title and description text views, plus four bindable values: two CommonActWithValue actions,
 * a message and a title. Callers set those values through the abstract setters, which the concrete
 * binding implements to store the value and schedule a rebind. The getters only read the stored
 * fields.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue;

public abstract class DialogConfirmDeleteBinding extends ViewDataBinding {
    public final TextView dialogConfirmDeleteCancel;
    public final CheckBox dialogConfirmDeleteCbDelete;
    public final TextView dialogConfirmDeleteDelete;
    public final TextView dialogConfirmDeleteTvDes;
    public final TextView dialogConfirmDeleteTvTitle;

    public DialogConfirmDeleteBinding(DataBindingComponent bindingComponent, View root
        , TextView dialogConfirmDeleteCancel
        , CheckBox dialogConfirmDeleteCbDelete
        , TextView dialogConfirmDeleteDelete
        , TextView dialogConfirmDeleteTvDes
        , TextView dialogConfirmDeleteTvTitle
    ) {
        // Zero local fields are declared, because the bindable values are plain fields rather than
        // observables, so changes reach the views only through the setters.
        super(bindingComponent, root, 0);
        this.dialogConfirmDeleteCancel = dialogConfirmDeleteCancel;
        this.dialogConfirmDeleteCbDelete = dialogConfirmDeleteCbDelete;
        this.dialogConfirmDeleteDelete = dialogConfirmDeleteDelete;
        this.dialogConfirmDeleteTvDes = dialogConfirmDeleteTvDes;
        this.dialogConfirmDeleteTvTitle = dialogConfirmDeleteTvTitle;
    }
    /**
     * executeBindings reads this action's title for the cancel button's text; a null action sets
     * that text to null.
     */
    public CommonActWithValue mActionFirstConfirmDelete;
    /**
     * Shown in dialogConfirmDeleteTvDes after the next rebind.
     */
    public String mMessageConfirmDelete;
    /**
     * Shown in dialogConfirmDeleteTvTitle after the next rebind.
     */
    public String mTitleConfirmDelete;
    /**
     * Its title becomes the delete button's text; a null action sets that text to null.
     */
    public CommonActWithValue mActionSecondConfirmDelete;

    public static DialogConfirmDeleteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_delete, root, attachToRoot);
    }

    public static DialogConfirmDeleteBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_delete, null, false);
    }

    public static DialogConfirmDeleteBinding bind(View view) {
        return (DialogConfirmDeleteBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_confirm_delete);
    }

    /**
     * Assigning the public field directly skips the dirty flag and the rebind, so changes must go
     * through this setter to reach the view.
     */
    public abstract void setActionFirstConfirmDelete(CommonActWithValue actionFirstConfirmDelete);

    public CommonActWithValue getActionFirstConfirmDelete() {
        return mActionFirstConfirmDelete;
    }

    public abstract void setMessageConfirmDelete(String messageConfirmDelete);

    public String getMessageConfirmDelete() {
        return mMessageConfirmDelete;
    }

    public abstract void setTitleConfirmDelete(String titleConfirmDelete);

    public String getTitleConfirmDelete() {
        return mTitleConfirmDelete;
    }

    public abstract void setActionSecondConfirmDelete(CommonActWithValue actionSecondConfirmDelete);

    public CommonActWithValue getActionSecondConfirmDelete() {
        return mActionSecondConfirmDelete;
    }
}
