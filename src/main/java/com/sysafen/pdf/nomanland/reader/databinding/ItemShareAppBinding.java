package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the icon and name views of a share row. No observable fields are tracked.
 */
public abstract class ItemShareAppBinding extends ViewDataBinding {

    public final android.widget.ImageView ivIconApp;

    public final android.widget.TextView tvNameApp;

    public ItemShareAppBinding(DataBindingComponent bindingComponent, View root
        , android.widget.ImageView ivIconApp, android.widget.TextView tvNameApp) {
        super(bindingComponent, root, 0);
        this.ivIconApp = ivIconApp;
        this.tvNameApp = tvNameApp;
    }
}
