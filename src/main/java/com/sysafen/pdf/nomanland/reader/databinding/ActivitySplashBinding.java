/*
 * Exposes the splash screen's ConstraintLayout and inflates or binds the splash layout through
 * DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivitySplashBinding extends ViewDataBinding {

    public final ConstraintLayout splashSplashView;

    /**
     * Stores the splash view as given; the 0 passed up is the observed field count.
     */
    public ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout __splashSplashView) {
        super(_bindingComponent, _root, 0);
        this.splashSplashView = __splashSplashView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_splash, root, attachToRoot);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_splash, null, false);
    }

    /**
     * The cast holds only for a view inflated from activity_splash.
     */
    public static ActivitySplashBinding bind(View view) {
        return (ActivitySplashBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_splash);
    }
}
