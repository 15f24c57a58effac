/*
 * Inflates or binds the default-app guideline layout through DataBindingUtil. It exposes no view
 * fields, so callers reach child views only through getRoot or their own lookups.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivitySetAppDefaultGuidelineBinding extends ViewDataBinding {

    /**
     * The parameter order differs from the other bindings here: root, then local field count, then
     * component, which is passed up first.
     */
    public ActivitySetAppDefaultGuidelineBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ActivitySetAppDefaultGuidelineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_set_app_default_guideline, root, attachToRoot);
    }

    public static ActivitySetAppDefaultGuidelineBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_set_app_default_guideline, null, false);
    }

    /**
     * The cast holds only for a view inflated from activity_set_app_default_guideline.
     */
    public static ActivitySetAppDefaultGuidelineBinding bind(View view) {
        return (ActivitySetAppDefaultGuidelineBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_set_app_default_guideline);
    }
}
