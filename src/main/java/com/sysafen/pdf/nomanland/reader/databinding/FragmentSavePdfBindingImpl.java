/*
 * Concrete binding for the save-PDF layout. It walks the tree once with mapBindings to clear the
 * root's layout tag, then registers itself on the root and calls invalidateAll. None of the twelve
 * mapped child views are handed on, since the superclass takes none. The dirty flag only records
 * whether a pass is pending: invalidateAll sets it, executeBindings clears it, hasPendingBindings
 * reads it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentSavePdfBindingImpl extends FragmentSavePdfBinding {

    /**
     * Gives the twelve child ids slots 1 to 12, with slot 0 kept for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.botSheet, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.lnRename, 3);
        sViewsWithIds.put(R.id.edtFileName, 4);
        sViewsWithIds.put(R.id.lnPath, 5);
        sViewsWithIds.put(R.id.lnPathInside, 6);
        sViewsWithIds.put(R.id.tvParentPath, 7);
        sViewsWithIds.put(R.id.imSelectFolder, 8);
        sViewsWithIds.put(R.id.lnBtns, 9);
        sViewsWithIds.put(R.id.btnCancel, 10);
        sViewsWithIds.put(R.id.btnDone, 11);
        sViewsWithIds.put(R.id.loading_view, 12);
    }
    public long mDirtyFlags = -1L;

    public FragmentSavePdfBindingImpl(View root) {
        // 13 entries cover the root's slot 0 and the highest id slot, 12.
        this(root, ViewDataBinding.mapBindings(null, root, 13, null, sViewsWithIds));
    }
    private FragmentSavePdfBindingImpl(View root, Object[] bindings) {
        // Passes root first, 0 observed fields and a null component, matching this superclass's
        // reordered constructor.
        super(root, 0, null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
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
