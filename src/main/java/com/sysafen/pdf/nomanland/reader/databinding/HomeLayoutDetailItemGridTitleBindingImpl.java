/*
 * Builds the grid title binding straight from an inflated root: it walks the view tree once,
 * collects the tagged views into an array at the indexes in sViewsWithIds, and passes the header
 * view to the parent. Afterwards the dirty flag alone tracks pending rebinds, set by invalidateAll
 * and cleared by executeBindings.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeLayoutDetailItemGridTitleBindingImpl extends HomeLayoutDetailItemGridTitleBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleGrid_vHeader, 1);
        sViewsWithIds.put(R.id.titleGrid_tvHeader, 2);
    }
    /**
     * Starts at -1 so every bit reads as pending until the constructor's invalidateAll narrows it
     * to 1.
     */
    public long mDirtyFlags = -1L;

    public HomeLayoutDetailItemGridTitleBindingImpl(View _root) {
        // views are mapped first so the header view can be handed to the base constructor
        this(_root, mapBindings(null, _root, 3, null, sViewsWithIds));
    }

    /**
     * Slot 0 holds the root, slot 1 the header and slot 2 the title text, matching sViewsWithIds
     * and the array size of 3 passed by the public constructor.
     */
    private HomeLayoutDetailItemGridTitleBindingImpl(View _root, Object[] bindings) {
        super(null, _root, (View) bindings[1]);
        final android.widget.TextView tvHeader = (android.widget.TextView) bindings[2];
        final androidx.constraintlayout.widget.ConstraintLayout root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag records this binding on the root so a later
        // bind of the same view can find it.
        root.setTag(null);
        setRootTag(_root);
        // Marks the binding dirty and requests a rebind as soon as it exists.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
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
    public final void executeBindings() {
            synchronized(this) {
                mDirtyFlags = 0L;
            }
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
