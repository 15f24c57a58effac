/*
 * Abstract binding for the category sub-item layout that exposes no view fields and lets
 * subclasses choose the observed-field count and binding component, while its static helpers
 * inflate or bind the layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomeSubItemCategoryViewBinding extends ViewDataBinding {

    /**
     * The root comes first here, while the base call puts the component first and the count last.
     */
    public HomeSubItemCategoryViewBinding(View _root, int _localFieldCount, Object _bindingComponent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static HomeSubItemCategoryViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_sub_item_category_view, root, attachToRoot);
    }

    public static HomeSubItemCategoryViewBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_sub_item_category_view, null, false);
    }

    public static HomeSubItemCategoryViewBinding bind(View view) {
        return (HomeSubItemCategoryViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_sub_item_category_view);
    }
}
