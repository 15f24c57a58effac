/*
 * Concrete binding for the path row layout. It has no binding expressions, so its only state is a
 * dirty flag. invalidateAll raises the flag and asks the base class to rebind, executeBindings
 * clears it, and hasPendingBindings reports whether a rebind is still owed.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemPathBindingImpl extends ItemPathBinding {
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at 0 because the constructor never calls invalidateAll, so hasPendingBindings returns
     * false until something invalidates the binding.
     */
    public long mDirtyFlags;

    public ItemPathBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, android.widget.LinearLayout rootLayout, android.widget.TextView tvPath) {
        super(bindingComponent, root, rootLayout, tvPath);
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_path, 1);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Update interface directly, no binding expressions are used in the layout
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Set dirty flag to refresh the UI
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
        // No observable local fields are registered, so every change notification is ignored and
        // false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
