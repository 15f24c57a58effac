package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Header item of the grid. Only the vHeader view is exposed as a field.
 */
public abstract class HomeLayoutDetailItemGridTitleBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View titleGridVHeader;

    public HomeLayoutDetailItemGridTitleBinding(DataBindingComponent _bindingComponent, View _root
        , android.view.View titleGridVHeader
    ) {
        super(_root, 0, _bindingComponent);
        this.titleGridVHeader = titleGridVHeader;
    }

}
