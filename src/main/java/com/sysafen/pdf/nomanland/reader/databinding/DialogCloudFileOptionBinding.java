package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCloudFileOptionBinding extends ViewDataBinding {
    public final LinearLayout dialogCloudOptionDelete;
    public final LinearLayout dialogCloudOptionDownload;
    public final LinearLayout dialogCloudOptionRename;

    /**
     * All three are LinearLayout in the order delete, download, rename. A swapped call still
     * compiles but wires the wrong row.
     */
    public DialogCloudFileOptionBinding(DataBindingComponent bindingComponent, View root
        , LinearLayout dialogCloudOptionDelete
        , LinearLayout dialogCloudOptionDownload
        , LinearLayout dialogCloudOptionRename
    ) {
        // Zero observable local fields; the views are fixed once assigned.
        super(root, 0, bindingComponent);
        this.dialogCloudOptionDelete = dialogCloudOptionDelete;
        this.dialogCloudOptionDownload = dialogCloudOptionDownload;
        this.dialogCloudOptionRename = dialogCloudOptionRename;
    }
}
