/*
 * Concrete binding for the title header layout. The constructor maps the tree into a two-slot
 * array, clears the root's tag, stores itself on the root and marks itself dirty. Because there
 * are no variables, a binding pass only resets the dirty flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeItemTitleHeaderBindingImpl extends HomeItemTitleHeaderBinding {
    /**
     * One id, at slot 1; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.homeItem_tvTitleHeader, 1);
    }

    public HomeItemTitleHeaderBindingImpl(View view) {
        // A size of 2 covers the root and the one registered id; there are no includes.
        this(view, ViewDataBinding.mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private HomeItemTitleHeaderBindingImpl(View view, Object[] bindings) {
        // No view fields to pass up, so only the observable-field count (0) and a null component.
        super(view, 0, null);
        // -1 sets every bit; invalidateAll below narrows it to 1, which still reads as pending.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        // Runs last, once the root tag is set, to mark the binding dirty and schedule the first
        // pass.
        invalidateAll();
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
            // Any nonzero value means a pass is due.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Set under the same lock that executeBindings uses to clear it.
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
