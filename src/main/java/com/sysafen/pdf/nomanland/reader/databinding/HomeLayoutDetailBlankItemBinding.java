package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the single blank spacer view of the detail list item. The base is told there are 0
 * observable fields.
 */
public abstract class HomeLayoutDetailBlankItemBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View itemHomeDetailBlank;

    public HomeLayoutDetailBlankItemBinding(DataBindingComponent _bindingComponent, View _root
        , android.view.View itemHomeDetailBlank
    ) {
        super(_root, 0, _bindingComponent);
        this.itemHomeDetailBlank = itemHomeDetailBlank;
    }

}
