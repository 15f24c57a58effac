package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the fragment's LinearLayout container. The base is told there are 0 observable
 * fields.
 */
public abstract class HomePptFragmentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout homePptFragmentContainer;

    public HomePptFragmentBinding(DataBindingComponent _bindingComponent, View _root
        , android.widget.LinearLayout homePptFragmentContainer
    ) {
        super(_root, 0, _bindingComponent);
        this.homePptFragmentContainer = homePptFragmentContainer;
    }

}
