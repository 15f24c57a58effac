/*
 * Gives the dialog_rate_app binding one-bit dirty tracking. invalidateAll sets the bit and
 * schedules a rebind, hasPendingBindings tests it, and executeBindings clears it without updating
 * views, as the class holds no expressions.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.rating.ScalingRatingBar;

public final class DialogRateAppBindingImpl extends DialogRateAppBinding {

    /**
     * Maps six ids to slots 1 to 6: the rating bar is at 4, submit at 5 and cancel at 6.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogRate_contentView, 1);
        sViewsWithIds.put(R.id.dialogRate_imgExit, 2);
        sViewsWithIds.put(R.id.dialogRate_tvDes, 3);
        sViewsWithIds.put(R.id.dialogRate_rating, 4);
        sViewsWithIds.put(R.id.dialogRate_tv_submit, 5);
        sViewsWithIds.put(R.id.dialogRate_tvCancel, 6);
    }

    public long mDirtyFlags;

    /**
     * Forwards the three views in the base class's order: rating, cancel, submit.
     */
    public DialogRateAppBindingImpl(DataBindingComponent bindingComponent, View root, ScalingRatingBar rating, TextView tvCancel, TextView tvSubmit) {
        super(bindingComponent, root, rating, tvCancel, tvSubmit);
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
        // Every id is accepted and nothing is stored.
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
        // Cleared under the same lock that invalidateAll and hasPendingBindings use.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
