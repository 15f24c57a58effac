/*
 * Base binding for dialog_cloud_file_option. It holds the three LinearLayout rows for delete,
 * download and rename, which are supplied by the constructor. Static inflate and bind helpers
 * resolve the binding through DataBindingUtil and this layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogCloudFileOptionBinding extends ViewDataBinding {
    public final LinearLayout dialogCloudOptionDelete;
    public final LinearLayout dialogCloudOptionDownload;
    public final LinearLayout dialogCloudOptionRename;

    public DialogCloudFileOptionBinding(DataBindingComponent bindingComponent, View root
        , LinearLayout dialogCloudOptionDelete
        , LinearLayout dialogCloudOptionDownload
        , LinearLayout dialogCloudOptionRename
    ) {
        // Zero local fields are declared, so the three rows are only stored and never updated by
        // the binding.
        super(bindingComponent, root, 0);
        this.dialogCloudOptionDelete = dialogCloudOptionDelete;
        this.dialogCloudOptionDownload = dialogCloudOptionDownload;
        this.dialogCloudOptionRename = dialogCloudOptionRename;
    }

    public static DialogCloudFileOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Root supplies the layout params; when attachToRoot is true, the inflated view is also
        // added to root.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_file_option, root, attachToRoot);
    }

    public static DialogCloudFileOptionBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_file_option, null, false);
    }

    public static DialogCloudFileOptionBinding bind(View view) {
        return (DialogCloudFileOptionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_cloud_file_option);
    }
}
