/*
 * Binds the default-app guideline layout. mapBindings fills a six-entry array from the root using
 * five id mappings, yet only slot 0 is read, to clear the root ConstraintLayout's tag. No views
 * reach the parent, and bind bookkeeping is one dirty-flag word set, read and cleared under the
 * instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ActivitySetAppDefaultGuidelineBindingImpl extends ActivitySetAppDefaultGuidelineBinding  {

    /**
     * The icon container and four icons take slots 1–5; these slots are filled but not kept.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_container, 1);
        sViewsWithIds.put(R.id.icon1, 2);
        sViewsWithIds.put(R.id.icon2, 3);
        sViewsWithIds.put(R.id.icon3, 4);
        sViewsWithIds.put(R.id.icon4, 5);
    }

    public ActivitySetAppDefaultGuidelineBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    private ActivitySetAppDefaultGuidelineBindingImpl(View root, Object[] bindings) {
        // Passes zero local fields and a null component, with no view fields to hand over.
        super(root, 0, null
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set at creation, then only bit 0 after invalidateAll.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Accepts any id and value without storing it, and returns true.
     */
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
