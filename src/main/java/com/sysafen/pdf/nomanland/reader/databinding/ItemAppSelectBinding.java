/*
 * Abstract binding for the app-selection item layout; it holds no view fields, leaves the
 * observed-field count and component to subclasses, and inflates or binds the layout through
 * DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemAppSelectBinding extends ViewDataBinding {

    public ItemAppSelectBinding(View _root, int _localFieldCount, Object _bindingComponent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ItemAppSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app_select, root, attachToRoot);
    }

    public static ItemAppSelectBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app_select, null, false);
    }

    /**
     * The base lookup uses the layout id to pick the binding class, and the result is cast to this
     * type.
     */
    public static ItemAppSelectBinding bind(View view) {
        return (ItemAppSelectBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_app_select);
    }
}
