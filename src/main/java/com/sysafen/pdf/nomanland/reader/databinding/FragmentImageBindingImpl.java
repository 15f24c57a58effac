/*
 * Concrete binding for the three-view layout declared in its parent. It passes the views straight
 * to the parent constructor and tracks only a dirty flag. invalidateAll sets the flag and
 * schedules a rebind. executeBindings clears it, and hasPendingBindings reads it, each under the
 * instance lock. Nothing is bound, so a rebind changes no view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentImageBindingImpl extends FragmentImageBinding {

    /**
     * Maps three IDs to slots 1 to 3: cropImageView, frame_add and ln_add.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at 0. It only becomes 1 through invalidateAll.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock because a long read without synchronization is not guaranteed
            // atomic.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Runs after the flag is set, so the scheduled executeBindings finds work to clear.
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.cropImageView, 1);
        sViewsWithIds.put(R.id.frame_add, 2);
        sViewsWithIds.put(R.id.ln_add, 3);
    }

    public FragmentImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
            com.isseiaoki.simplecropview.CropImageView cropImageView, android.widget.FrameLayout frPreviewItem,
            android.widget.FrameLayout frameAdd) {
        // The arguments are forwarded in the parent's order: crop view, preview frame, add frame.
        super(bindingComponent, root, cropImageView, frPreviewItem,
                frameAdd);
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every variable ID and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases exist, so any field change returns false and no rebind follows.
        switch (localFieldId) {
        }
        return false;
    }
}
