/*
 * Concrete binding for the edit-tip dialog with no bound variables. invalidateAll sets one dirty
 * bit, hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogEditTipBindingImpl extends DialogEditTipBinding  {

    /**
     * Pairs four view resource ids with slots 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dialogRate_contentView, 1);
        sViewsWithIds.put(R.id.dialogTip_tvTitle, 2);
        sViewsWithIds.put(R.id.dialogTip_tvDes, 3);
        sViewsWithIds.put(R.id.dialogTip_tvGotIt, 4);
    }

    public DialogEditTipBindingImpl(DataBindingComponent bindingComponent, View root, TextView dialogTipTvGotIt) {
        super(bindingComponent, root, dialogTipTvGotIt);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so assignment is enough.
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
            // No variable feeds any view, so the pass just resets the flag under the same lock the
            // other methods use.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id, although no variable is kept.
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
