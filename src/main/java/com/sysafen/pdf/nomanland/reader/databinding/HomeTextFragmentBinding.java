package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the fragment's LinearLayout container. The base is told there are 0 observable
 * fields.
 */
public abstract class HomeTextFragmentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout homeTextFragmentContainer;

    public HomeTextFragmentBinding(DataBindingComponent _bindingComponent, View _root
        , android.widget.LinearLayout homeTextFragmentContainer
    ) {
        super(_root, 0, _bindingComponent);
        this.homeTextFragmentContainer = homeTextFragmentContainer;
    }

}
