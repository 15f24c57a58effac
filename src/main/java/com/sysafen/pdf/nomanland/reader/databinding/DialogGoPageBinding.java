/*
 * Abstract base for a go-page dialog layout that exposes two TextViews, a ConstraintLayout and a
 * Material TextInputLayout, with static helpers that inflate or bind that layout through
 * DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogGoPageBinding extends ViewDataBinding {
    public final TextView dialogGoPageCancel;
    public final TextView dialogGoPageConfirm;
    public final ConstraintLayout dialogGoPageContainer;
    /**
     * A TextInputLayout wraps an input field; the typed text is reached through its getEditText().
     */
    public final TextInputLayout dialogGoPageEdt;

    public DialogGoPageBinding(DataBindingComponent _bindingComponent, View _root
        , TextView dialogGoPageCancel, TextView dialogGoPageConfirm,
        ConstraintLayout dialogGoPageContainer, TextInputLayout dialogGoPageEdt) {
        // The 0 means no data fields are observed by this binding.
        super(_bindingComponent, _root, 0);
        this.dialogGoPageCancel = dialogGoPageCancel;
        this.dialogGoPageConfirm = dialogGoPageConfirm;
        this.dialogGoPageContainer = dialogGoPageContainer;
        this.dialogGoPageEdt = dialogGoPageEdt;
    }

    /**
     * Inflates through DataBindingUtil; attachToRoot chooses whether the root view is added to
     * root.
     */
    public static DialogGoPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_go_page, root, attachToRoot);
    }

    public static DialogGoPageBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_go_page, null, false);
    }

    /**
     * Casts because bind returns the base ViewDataBinding type.
     */
    public static DialogGoPageBinding bind(View view) {
        return (DialogGoPageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_go_page);
    }
}
