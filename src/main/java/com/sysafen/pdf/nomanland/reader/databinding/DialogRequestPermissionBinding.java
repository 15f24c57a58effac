package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes just the settings button of the permission dialog.
 */
public abstract class DialogRequestPermissionBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnSetting;

    public DialogRequestPermissionBinding(DataBindingComponent _bindingComponent, View _root, TextView btnSetting) {
        // No observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.btnSetting = btnSetting;
    }
}
