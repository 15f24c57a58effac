/*
 * Supplies the dirty-flag methods for the dialog_item_action_more binding. invalidateAll marks bit
 * 0x1 and schedules a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * touching any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogItemActionMoreBindingImpl extends DialogItemActionMoreBinding {

    /**
     * Puts the icon and title ids at slots 1 and 2, in the form mapBindings expects.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogItemMore_icon, 1);
        sViewsWithIds.put(R.id.dialogItemMore_title, 2);
    }

    public long mDirtyFlags;

    /**
     * Forwards the arguments unchanged, in the same order the superclass constructor declares.
     */
    public DialogItemActionMoreBindingImpl(View root, int localFieldCount, Object bindingComponent) {
        super(root, localFieldCount, bindingComponent);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so the lock is not held while the rebind is
        // scheduled.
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
