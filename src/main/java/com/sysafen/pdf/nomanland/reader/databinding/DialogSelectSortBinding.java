/*
 * Typed view holder for the sort dialog layout, exposing an apply button, two ConstraintRadioGroup
 * containers and five radio buttons as final fields. The static factories go through
 * DataBindingUtil, which picks the concrete subclass for dialog_select_sort and supplies the
 * views. Callers then read the name, date and size buttons and the ascending and descending
 * buttons directly. No observables are tracked, so the base class gets a local field count of
 * zero.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.ConstraintRadioGroup;

public abstract class DialogSelectSortBinding extends ViewDataBinding {
    public final Button dialogSelectSortBtnApply;
    public final RadioButton dialogSelectSortCbAsc;
    public final RadioButton dialogSelectSortCbDate;
    public final RadioButton dialogSelectSortCbDes;
    public final RadioButton dialogSelectSortCbName;
    public final RadioButton dialogSelectSortCbSize;
    public final ConstraintRadioGroup dialogSelectSortRadioGroup;
    public final ConstraintRadioGroup dialogSelectSortRadioGroupOder;
    /**
     * Parameters arrive in alphabetical field order rather than screen order, so callers and the
     * subclass must pass them in exactly this sequence.
     */
    public DialogSelectSortBinding(DataBindingComponent _bindingComponent, View _root,
        Button dialogSelectSortBtnApply,
        RadioButton dialogSelectSortCbAsc,
        RadioButton dialogSelectSortCbDate,
        RadioButton dialogSelectSortCbDes,
        RadioButton dialogSelectSortCbName,
        RadioButton dialogSelectSortCbSize,
        ConstraintRadioGroup dialogSelectSortRadioGroup,
        ConstraintRadioGroup dialogSelectSortRadioGroupOder) {
        super(_bindingComponent, _root, 0);
        this.dialogSelectSortBtnApply = dialogSelectSortBtnApply;
        this.dialogSelectSortCbAsc = dialogSelectSortCbAsc;
        this.dialogSelectSortCbDate = dialogSelectSortCbDate;
        this.dialogSelectSortCbDes = dialogSelectSortCbDes;
        this.dialogSelectSortCbName = dialogSelectSortCbName;
        this.dialogSelectSortCbSize = dialogSelectSortCbSize;
        this.dialogSelectSortRadioGroup = dialogSelectSortRadioGroup;
        this.dialogSelectSortRadioGroupOder = dialogSelectSortRadioGroupOder;
    }

    public static DialogSelectSortBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil resolves the layout id to the matching binding class; the return type is
        // inferred from this method's declared type.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_select_sort, root, attachToRoot);
    }

    public static DialogSelectSortBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving placement to the caller.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_select_sort, null, false);
    }

    public static DialogSelectSortBinding bind(View view) {
        // Uses the default binding component; the cast holds only for a view inflated from
        // dialog_select_sort.
        return (DialogSelectSortBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_select_sort);
    }
}
