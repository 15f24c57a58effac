/*
 * Implements dirty tracking for the dialog_request_permission binding with one bit. invalidateAll
 * sets it and schedules a rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogRequestPermissionBindingImpl extends DialogRequestPermissionBinding {

    /**
     * A single entry, placing btnSetting at slot 1.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnSetting, 1);
    }

    public long mDirtyFlags;

    public DialogRequestPermissionBindingImpl(DataBindingComponent bindingComponent, View root, TextView btnSetting) {
        super(bindingComponent, root, btnSetting);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites the value rather than ORing into it, so after this call 0x1 is the
                // only bit set.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and value, while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // No view updates follow; only the pending state is reset.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
