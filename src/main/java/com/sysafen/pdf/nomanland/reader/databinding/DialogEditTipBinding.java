/*
 * Abstract base for an edit-tip dialog layout that exposes only its dialogTipTvGotIt TextView,
 * with static helpers to inflate or bind that layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogEditTipBinding extends ViewDataBinding {
    public final TextView dialogTipTvGotIt;

    public DialogEditTipBinding(DataBindingComponent _bindingComponent, View _root
        , TextView dialogTipTvGotIt) {
        // The 0 means the binding observes no data fields.
        super(_bindingComponent, _root, 0);
        this.dialogTipTvGotIt = dialogTipTvGotIt;
    }

    public static DialogEditTipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_edit_tip, root, attachToRoot);
    }

    /**
     * Inflates unattached with a null parent. Callers that need layout parameters from a parent
     * should use the three-argument overload.
     */
    public static DialogEditTipBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_edit_tip, null, false);
    }

    public static DialogEditTipBinding bind(View view) {
        return (DialogEditTipBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_edit_tip);
    }
}
