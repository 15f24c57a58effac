/*
 * Concrete binding for the Hwp home fragment layout, with a table of two view-id slots and a dirty
 * flag. The flag is the only state its binding cycle touches. invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeHwpFragmentBindingImpl extends HomeHwpFragmentBinding {
    /**
     * Slot table for the two ids in the layout, at slots 1 and 2; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.homeHwpFragment_adsBanner, 1);
        sViewsWithIds.put(R.id.homeHwpFragment_rcv, 2);
    }

    public HomeHwpFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout) {
        // Takes the container view as given; mDirtyFlags keeps the Java default of 0 until
        // invalidateAll runs.
        super(dataBindingComponent, view, linearLayout);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No expressions are evaluated, so a pass only resets the flag.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the 1 set by invalidateAll, means a pass is due.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Set under the same lock that executeBindings uses to clear it; the base class is
            // then asked to schedule a pass.
            this.mDirtyFlags = 1L;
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
