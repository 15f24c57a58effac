/*
 * Abstract binding for one bottom editor list item, exposing its single BaseItemBottomEdit view as
 * a final field. The static methods inflate or bind that item layout through DataBindingUtil and
 * cast the result to this type.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseItemBottomEdit;

public abstract class LayoutBottomEditorListItemBinding extends ViewDataBinding {

    public final BaseItemBottomEdit baseBottomEditItemSelect;

    public LayoutBottomEditorListItemBinding(DataBindingComponent bindingComponent, View root
        , BaseItemBottomEdit baseBottomEditItemSelect) {
        // Zero observable fields, because the item binds no data.
        super(bindingComponent, root, 0);
        this.baseBottomEditItemSelect = baseBottomEditItemSelect;
    }

    public static LayoutBottomEditorListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout params and the caller adds the
        // view later.
        return DataBindingUtil.inflate(inflater, R.layout.layout_bottom_editor_list_item, root, attachToRoot);
    }

    public static LayoutBottomEditorListItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_bottom_editor_list_item, null, false);
    }

    public static LayoutBottomEditorListItemBinding bind(View view) {
        return (LayoutBottomEditorListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_bottom_editor_list_item);
    }
}
