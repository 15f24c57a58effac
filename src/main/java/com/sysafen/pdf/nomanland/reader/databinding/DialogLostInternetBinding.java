/*
 * Gives typed access to the four text views of the dialog_lost_internet layout: title,
 * description, cancel and submit. Instances come from the inflate overloads, which build the tree
 * through DataBindingUtil, or from bind on an existing tree. The constructor only stores the views
 * it is handed. Callers set text and listeners through the public final fields.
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

public abstract class DialogLostInternetBinding extends ViewDataBinding {

    @NonNull
    public final TextView dialogLostInternetTvCancel;

    @NonNull
    public final TextView dialogLostInternetTvDes;

    @NonNull
    public final TextView dialogLostInternetTvSubmit;

    @NonNull
    public final TextView dialogLostInternetTvTitle;

    /**
     * Argument order is cancel, description, submit, title. Subclasses must pass the views in that
     * order, or the fields will point at the wrong text views.
     */
    public DialogLostInternetBinding(DataBindingComponent _bindingComponent, View _root, TextView dialogLostInternetTvCancel, TextView dialogLostInternetTvDes, TextView dialogLostInternetTvSubmit, TextView dialogLostInternetTvTitle) {
        super(_bindingComponent, _root, 0);
        this.dialogLostInternetTvCancel = dialogLostInternetTvCancel;
        this.dialogLostInternetTvDes = dialogLostInternetTvDes;
        this.dialogLostInternetTvSubmit = dialogLostInternetTvSubmit;
        this.dialogLostInternetTvTitle = dialogLostInternetTvTitle;
    }

    public static DialogLostInternetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_lost_internet, root, attachToRoot);
    }

    public static DialogLostInternetBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_lost_internet, null, false);
    }

    public static DialogLostInternetBinding bind(View view) {
        return (DialogLostInternetBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_lost_internet);
    }
}
