/*
 * Tracks whether the dialog_loading_ads binding needs a rebind through one bit in mDirtyFlags.
 * invalidateAll sets the bit, hasPendingBindings reads it and executeBindings clears it. The class
 * keeps no id-to-slot table and no view references.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public final class DialogLoadingAdsBindingImpl extends DialogLoadingAdsBinding {

    /**
     * Starts at zero, so a new instance reports no pending bindings until invalidateAll runs.
     */
    public long mDirtyFlags;

    public DialogLoadingAdsBindingImpl(View root, int localFieldCount, Object bindingComponent) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
