/*
 * Concrete binding for the downloading dialog with no variables. Its dirty flag only tracks a
 * pending invalidateAll, and executeBindings has nothing to write to the views.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogDownloadingBindingImpl extends DialogDownloadingBinding  {

    /**
     * Maps the three view resource ids to slots 1, 2 and 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvDes, 1);
        sViewsWithIds.put(R.id.cloudDownload_pbProgress, 2);
        sViewsWithIds.put(R.id.cloudDownload_tvProgress, 3);
    }

    public DialogDownloadingBindingImpl(DataBindingComponent bindingComponent, View root, TextView tvDes) {
        super(bindingComponent, root, tvDes);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings true until the next executeBindings.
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
            // Only clearing the flag is needed because no view value depends on a variable.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every id as set although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
