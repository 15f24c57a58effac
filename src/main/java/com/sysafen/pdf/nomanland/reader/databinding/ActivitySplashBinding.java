package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * splashSplashView is supplied by the caller and stored as is. No fields are observed, hence 0.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {

    public final ConstraintLayout splashSplashView;

    public ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout __splashSplashView) {
        super(_root, 0, _bindingComponent);
        this.splashSplashView = __splashSplashView;
    }
}
