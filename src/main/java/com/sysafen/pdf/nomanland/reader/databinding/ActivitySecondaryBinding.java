package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only fragmentContainer. No variables are bound, so 0 observable fields are tracked.
 */
public abstract class ActivitySecondaryBinding extends ViewDataBinding {

    public final FrameLayout fragmentContainer;

    public ActivitySecondaryBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout __fragmentContainer) {
        super(_root, 0, _bindingComponent);
        this.fragmentContainer = __fragmentContainer;
    }
}
