/*
 * Exposes the fragment container of the secondary screen layout and inflates or binds that layout
 * through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivitySecondaryBinding extends ViewDataBinding {

    public final FrameLayout fragmentContainer;

    /**
     * Keeps the container view as given; 0 is the number of observed local fields.
     */
    public ActivitySecondaryBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout __fragmentContainer) {
        super(_bindingComponent, _root, 0);
        this.fragmentContainer = __fragmentContainer;
    }

    public static ActivitySecondaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_secondary, root, attachToRoot);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add the returned root to a
     * view tree.
     */
    public static ActivitySecondaryBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_secondary, null, false);
    }

    /**
     * The cast holds only for a view inflated from activity_secondary.
     */
    public static ActivitySecondaryBinding bind(View view) {
        return (ActivitySecondaryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_secondary);
    }
}
