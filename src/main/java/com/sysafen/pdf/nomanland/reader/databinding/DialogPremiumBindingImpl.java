/*
 * Gives the dialog_premium binding its rebind bookkeeping. invalidateAll sets bit 0x1 under the
 * lock and schedules a pass, hasPendingBindings reports whether any bit is set, and
 * executeBindings resets the flags. With no variables or observed fields, setVariable and
 * onFieldChange change nothing.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogPremiumBindingImpl extends DialogPremiumBinding {

    /**
     * Maps eight ids to slots 1 to 8, in the form mapBindings reads: contentView, tvTitle, tvDes,
     * img1 to img3, btnTrial and btnSeeMore.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogPremium_contentView, 1);
        sViewsWithIds.put(R.id.dialogPremium_tvTitle, 2);
        sViewsWithIds.put(R.id.dialogPremium_tvDes, 3);
        sViewsWithIds.put(R.id.dialogPremium_img1, 4);
        sViewsWithIds.put(R.id.dialogPremium_img2, 5);
        sViewsWithIds.put(R.id.dialogPremium_img3, 6);
        sViewsWithIds.put(R.id.dialogPremium_btnTrial, 7);
        sViewsWithIds.put(R.id.dialogPremium_btnSeeMore, 8);
    }

    public long mDirtyFlags;

    public DialogPremiumBindingImpl(View root, int localFieldCount, Object bindingComponent) {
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
