/*
 * Concrete binding for the download-complete dialog that binds no variables. Its dirty flag only
 * marks that invalidateAll was called, and the next executeBindings clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogDownloadingCompleteBindingImpl extends DialogDownloadingCompleteBinding  {

    /**
     * Maps three view resource ids to slots 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_download_content, 1);
        sViewsWithIds.put(R.id.downloadComplete_tvCancel, 2);
        sViewsWithIds.put(R.id.downloadComplete_tvConfirm, 3);
    }

    public DialogDownloadingCompleteBindingImpl(DataBindingComponent bindingComponent, View root,
            TextView downloadCompleteTvCancel, TextView downloadCompleteTvConfirm) {
        super(bindingComponent, root, downloadCompleteTvCancel, downloadCompleteTvConfirm);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces the flag with 0x1 rather than ORing, since it is the only bit this
                // binding has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings zeroes the flag.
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
        // Always returns true; no variable exists to store the value in.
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
