/*
 * Gives the dialog_in_file_option binding the dirty-flag bookkeeping the base class requires. One
 * bit in mDirtyFlags records that a rebind is pending: invalidateAll sets it and schedules a pass,
 * hasPendingBindings reports it, and executeBindings clears it. The pass applies nothing beyond
 * resetting the flag, because the class holds no variables or expressions.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogInFileOptionBindingImpl extends DialogInFileOptionBinding {

    /**
     * Maps each view id to the slot index that mapBindings fills with that view; here the ids take
     * slots 1 to 8.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogInFileOption_container, 1);
        sViewsWithIds.put(R.id.dialogInFileOption_darkMode, 2);
        sViewsWithIds.put(R.id.dialogInFileOption_goPage, 3);
        sViewsWithIds.put(R.id.dialogInFileOption_goPageIcon, 4);
        sViewsWithIds.put(R.id.dialogInFileOption_goPageTitle, 5);
        sViewsWithIds.put(R.id.dialogInFileOption_print, 6);
        sViewsWithIds.put(R.id.dialogInFileOption_share, 7);
        sViewsWithIds.put(R.id.dialogInFileOption_horizontal, 8);
    }

    /**
     * Bit 0x1 set means a full rebind is pending, and zero means nothing is pending. Every read
     * and write happens under the instance lock.
     */
    public long mDirtyFlags;

    public DialogInFileOptionBindingImpl(DataBindingComponent bindingComponent, View root, SwitchCompat darkMode, LinearLayout goPage, LinearLayout horizontal, LinearLayout print, LinearLayout share) {
        super(bindingComponent, root, darkMode, goPage, horizontal, print, share);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Set under the lock so hasPendingBindings on another thread sees it.
                // requestRebind runs only after the lock is released.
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
        // Only clears the pending bit; there are no expressions to evaluate, so no view is
        // touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
