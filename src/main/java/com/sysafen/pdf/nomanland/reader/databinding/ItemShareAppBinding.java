/*
 * Abstract binding for the share app row layout, holding an ImageView and a TextView that are set
 * once in the constructor. The static methods inflate or bind that layout through DataBindingUtil
 * and cast the result to this type.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemShareAppBinding extends ViewDataBinding {

    public final android.widget.ImageView ivIconApp;

    public final android.widget.TextView tvNameApp;

    public ItemShareAppBinding(DataBindingComponent bindingComponent, View root
        , android.widget.ImageView ivIconApp, android.widget.TextView tvNameApp) {
        super(bindingComponent, root, 0);
        this.ivIconApp = ivIconApp;
        this.tvNameApp = tvNameApp;
    }

    public static ItemShareAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_share_app, root, attachToRoot);
    }

    public static ItemShareAppBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_share_app, null, false);
    }

    public static ItemShareAppBinding bind(View view) {
        // Uses the default binding component. The cast relies on the view having been inflated
        // from this same layout.
        return (ItemShareAppBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_share_app);
    }
}
