package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseItemBottomEdit;

/**
 * Wraps the single BaseItemBottomEdit view of a bottom editor list item.
 */
public abstract class LayoutBottomEditorListItemBinding extends ViewDataBinding {

    public final BaseItemBottomEdit baseBottomEditItemSelect;

    public LayoutBottomEditorListItemBinding(DataBindingComponent bindingComponent, View root
        , BaseItemBottomEdit baseBottomEditItemSelect) {
        super(bindingComponent, root, 0);
        this.baseBottomEditItemSelect = baseBottomEditItemSelect;
    }
}
