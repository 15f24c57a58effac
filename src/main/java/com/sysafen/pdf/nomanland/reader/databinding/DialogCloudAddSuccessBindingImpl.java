/*
 * Concrete binding for dialog_cloud_add_success with no variables and no view updates. Its only
 * state is a dirty flag: invalidateAll sets it to 0x1, executeBindings resets it, and
 * hasPendingBindings reads it under the same lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogCloudAddSuccessBindingImpl extends DialogCloudAddSuccessBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The confirm button id maps to slot 1, but no field in this class or its base holds that
        // view.
        sViewsWithIds.put(R.id.cloudDialog_tvConfirm, 1);
    }

    public DialogCloudAddSuccessBindingImpl(View root, int localFieldCount, Object bindingComponent) {
        super(root, localFieldCount, bindingComponent);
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

    /**
     * Starts at 0, so a fresh instance reports no pending bindings until invalidateAll runs.
     */
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no cases here, no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
