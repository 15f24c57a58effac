package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Passes the field count and component straight through. It exposes no views.
 */
public abstract class ActivitySetAppDefaultGuidelineBinding extends ViewDataBinding {

    public ActivitySetAppDefaultGuidelineBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_root, _localFieldCount, _bindingComponent);
    }
}
