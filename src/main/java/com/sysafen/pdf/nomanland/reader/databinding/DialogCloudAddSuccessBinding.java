/*
 * Base binding for the dialog_cloud_add_success layout. It exposes no view fields, only static
 * inflate and bind helpers keyed to that layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogCloudAddSuccessBinding extends ViewDataBinding {
    public DialogCloudAddSuccessBinding(View root, int localFieldCount, Object bindingComponent
    ) {
        // The parameters arrive as root, count, component and are reordered for the superclass,
        // which takes the component first; localFieldCount is forwarded unchanged.
        super(bindingComponent, root, localFieldCount);
    }

    public static DialogCloudAddSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_add_success, root, attachToRoot);
    }

    public static DialogCloudAddSuccessBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_add_success, null, false);
    }

    public static DialogCloudAddSuccessBinding bind(View view) {
        // Binds an existing view tree with the default component instead of inflating a new one.
        return (DialogCloudAddSuccessBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_cloud_add_success);
    }
}
