/*
 * Keeps the pending state of the dialog_save_file binding in one dirty bit. invalidateAll sets the
 * bit and schedules a pass, hasPendingBindings tests it and executeBindings clears it. No
 * expressions run during a pass.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogSaveFileBindingImpl extends DialogSaveFileBinding {

    /**
     * Maps tv_save_success_des, tv_cancel and tv_share to slots 1, 2 and 3 for mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_save_success_des, 1);
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.tv_share, 3);
    }

    public long mDirtyFlags;

    /**
     * Passes cancel, description and share through in the base constructor's order.
     */
    public DialogSaveFileBindingImpl(DataBindingComponent bindingComponent, View root, TextView tvCancel, TextView tvSaveSuccessDes, TextView tvShare) {
        super(bindingComponent, root, tvCancel, tvSaveSuccessDes, tvShare);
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
            // Any nonzero value counts as pending, not just bit 0x1.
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
        // There are no cases, so observable-field changes are always declined.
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
