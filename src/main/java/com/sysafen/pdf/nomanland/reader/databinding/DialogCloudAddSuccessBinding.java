package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogCloudAddSuccessBinding extends ViewDataBinding {
    public DialogCloudAddSuccessBinding(View root, int localFieldCount, Object bindingComponent
    ) {
        // Forwards localFieldCount and bindingComponent unchanged; this class declares no views.
        super(root, localFieldCount, bindingComponent);
    }
}
