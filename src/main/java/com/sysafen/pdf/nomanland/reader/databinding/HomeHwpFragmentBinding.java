package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the HWP tab layout. It holds only the final container reference passed in.
 */
public abstract class HomeHwpFragmentBinding extends ViewDataBinding {
    public final LinearLayout homeHwpFragmentContainer;

    public HomeHwpFragmentBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout) {
        super(view, 0, dataBindingComponent);
        this.homeHwpFragmentContainer = linearLayout;
    }
}
