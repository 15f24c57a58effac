/*
 * Concrete binding for dialog_action_more that only tracks whether a rebind is pending.
 * invalidateAll sets one dirty bit and requests a rebind, hasPendingBindings reports that bit, and
 * executeBindings clears it without touching any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogActionMoreBindingImpl extends DialogActionMoreBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogActionMore_content, 1);
    }

    public DialogActionMoreBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout dialogActionMoreContainer) {
        // The view arrives already resolved, so no mapBindings call is made here, and mDirtyFlags
        // stays 0 until invalidateAll runs.
        super(bindingComponent, root, dialogActionMoreContainer);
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
     * Only bit 0x1 is ever set. Any non-zero value means a rebind is pending, and every read and
     * write happens under the lock on this instance.
     */
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Every variable id is reported as set, although nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
