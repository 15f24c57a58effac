/*
 * Concrete binding for dialog_cloud_file_option that forwards the three option rows to its base
 * and keeps only a dirty flag. invalidateAll sets bit 0x1 and requests a rebind,
 * hasPendingBindings reports a non-zero flag, and executeBindings resets the flag to 0 without
 * touching a view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogCloudFileOptionBindingImpl extends DialogCloudFileOptionBinding  {

    /**
     * Six ids map to slots 1 to 6, in this order: container, download, the two favorite views,
     * rename and delete.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogCloudOption_container, 1);
        sViewsWithIds.put(R.id.dialogCloudOption_download, 2);
        sViewsWithIds.put(R.id.dialogFileOption_favoriteIcon, 3);
        sViewsWithIds.put(R.id.dialogFileOption_favoriteTitle, 4);
        sViewsWithIds.put(R.id.dialogCloudOption_rename, 5);
        sViewsWithIds.put(R.id.dialogCloudOption_delete, 6);
    }

    public DialogCloudFileOptionBindingImpl(DataBindingComponent bindingComponent, View root
            , LinearLayout dialogCloudOptionDelete
            , LinearLayout dialogCloudOptionDownload
            , LinearLayout dialogCloudOptionRename
            ) {
        // The order delete, download, rename matches the base constructor's parameters; swapping
        // them would store the wrong row in each field.
        super(bindingComponent, root, dialogCloudOptionDelete, dialogCloudOptionDownload, dialogCloudOptionRename);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Every variable id is accepted and ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty, so no local field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
