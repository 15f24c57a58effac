/*
 * Concrete binding for dialog_cloud_logout that forwards the cancel and confirm views. It tracks
 * only whether a rebind is pending, through one dirty bit that invalidateAll, hasPendingBindings
 * and executeBindings share under a lock on this instance.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogCloudLogoutBindingImpl extends DialogCloudLogoutBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogLogout_tvTitle, 1);
        sViewsWithIds.put(R.id.dialogLogout_tvDes, 2);
        // Slot 3 holds R.id.dialogConfirmDelete_cbDelete, the same id that
        // DialogConfirmDeleteBindingImpl maps to slot 5, because slot numbers are assigned per
        // layout and not per id.
        sViewsWithIds.put(R.id.dialogConfirmDelete_cbDelete, 3);
        sViewsWithIds.put(R.id.dialogLogout_cancel, 4);
        sViewsWithIds.put(R.id.dialogLogout_confirm, 5);
    }

    public DialogCloudLogoutBindingImpl(DataBindingComponent bindingComponent, View root
            , TextView dialogLogoutCancel
            , TextView dialogLogoutConfirm
            ) {
        super(bindingComponent, root, dialogLogoutCancel, dialogLogoutConfirm);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base binding to schedule executeBindings, which then clears the flag.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
