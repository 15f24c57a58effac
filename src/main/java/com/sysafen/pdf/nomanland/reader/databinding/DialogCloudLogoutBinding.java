/*
 * Base binding for dialog_cloud_logout. It stores the cancel and confirm TextViews handed to its
 * constructor and provides static inflate and bind helpers that use DataBindingUtil and that
 * layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogCloudLogoutBinding extends ViewDataBinding {
    public final TextView dialogLogoutCancel;
    public final TextView dialogLogoutConfirm;

    public DialogCloudLogoutBinding(DataBindingComponent bindingComponent, View root
        , TextView dialogLogoutCancel
        , TextView dialogLogoutConfirm
    ) {
        // Zero local fields are declared, so neither view is observed or updated by the binding.
        super(bindingComponent, root, 0);
        this.dialogLogoutCancel = dialogLogoutCancel;
        this.dialogLogoutConfirm = dialogLogoutConfirm;
    }

    public static DialogCloudLogoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the view stays out of root while still taking root's layout
        // params.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_logout, root, attachToRoot);
    }

    public static DialogCloudLogoutBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_logout, null, false);
    }

    public static DialogCloudLogoutBinding bind(View view) {
        // Uses the default component to wrap a dialog_cloud_logout view that is already inflated.
        return (DialogCloudLogoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_cloud_logout);
    }
}
