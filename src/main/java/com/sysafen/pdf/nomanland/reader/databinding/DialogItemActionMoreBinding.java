/*
 * Base binding for the dialog_item_action_more layout. It exposes no view fields, only factory
 * methods that inflate that layout or bind an existing view tree to it through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogItemActionMoreBinding extends ViewDataBinding {

    /**
     * Parameters arrive as (root, count, component), but the base constructor takes (component,
     * root, count), so they are reordered here. Subclasses must keep this order.
     */
    public DialogItemActionMoreBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static DialogItemActionMoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_item_action_more, root, attachToRoot);
    }

    public static DialogItemActionMoreBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_item_action_more, null, false);
    }

    public static DialogItemActionMoreBinding bind(View view) {
        return (DialogItemActionMoreBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_item_action_more);
    }
}
