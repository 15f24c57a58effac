/*
 * Typed handle for the home_item_title_header layout. It declares no view fields, so it only
 * supplies the inflate and bind factories, which route through DataBindingUtil with that layout
 * id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomeItemTitleHeaderBinding extends ViewDataBinding {
    public HomeItemTitleHeaderBinding(View view, int i, Object obj) {
        // The arguments are reordered for the base constructor: obj is the binding component and i
        // is the observable-field count.
        super(obj, view, i);
    }

    public static HomeItemTitleHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new view is added to root or only takes its layout
        // params.
        return DataBindingUtil.inflate(inflater, R.layout.home_item_title_header, root, attachToRoot);
    }

    public static HomeItemTitleHeaderBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent.
        return DataBindingUtil.inflate(inflater, R.layout.home_item_title_header, null, false);
    }

    public static HomeItemTitleHeaderBinding bind(View view) {
        // The view must be the root of an inflated home_item_title_header layout.
        return (HomeItemTitleHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_item_title_header);
    }
}
