/*
 * Concrete color item binding that is handed its three views and evaluates no expressions. It
 * keeps one dirty flag guarded by the instance lock: invalidateAll sets it before asking for a
 * rebind, and executeBindings clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.CommRoundRectangleView;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top.CommonCircleProgress;

public final class LayoutBottomEditorTopColorListItemBindingImpl extends LayoutBottomEditorTopColorListItemBinding {

    /**
     * Maps the circle and rectangle ids to slots 1 and 2.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Zero until invalidateAll runs, so a new instance reports no pending bindings.
     */
    public long mDirtyFlags;

    public LayoutBottomEditorTopColorListItemBindingImpl(DataBindingComponent bindingComponent, View root,
            CommonCircleProgress baseBottomEditColorItemCircle, CommRoundRectangleView baseBottomEditColorItemRec,
            RelativeLayout baseBottomEditColorItemSelect) {
        super(bindingComponent, root, baseBottomEditColorItemCircle, baseBottomEditColorItemRec, baseBottomEditColorItemSelect);
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.baseBottomEditColor_itemCircle, 1);
        sViewsWithIds.put(R.id.baseBottomEditColor_itemRec, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        // The flag is written under the lock first and requestRebind is called outside it, so the
        // lock is never held while the base class schedules work.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
