package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes btnLater and btnRequest. The 0 passed up means no observable fields are tracked.
 */
public abstract class ActivityRequestStoragePmsBinding extends ViewDataBinding {

    public final TextView btnLater;

    public final TextView btnRequest;

    public ActivityRequestStoragePmsBinding(DataBindingComponent _bindingComponent, View _root, TextView btnLater, TextView btnRequest) {
        super(_root, 0, _bindingComponent);
        this.btnLater = btnLater;
        this.btnRequest = btnRequest;
    }
}
