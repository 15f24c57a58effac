/*
 * Concrete intro ads binding built from an inflated root. mapBindings fills a two-slot array, and
 * the root FrameLayout from slot 0 is kept in mboundView0 with its tag cleared. The root is then
 * tagged, and invalidateAll marks the binding dirty. executeBindings only resets the flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.sysafen.pdf.nomanland.reader.R;

public final class LayoutIntroAdsBindingImpl extends LayoutIntroAdsBinding {

    /**
     * Slot 1 is the banner view, which mapBindings locates but no field keeps.
     */
    public static final SparseIntArray sViewsWithIds;

    public final FrameLayout mboundView0;

    public LayoutIntroAdsBindingImpl(View root) {
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }
    private LayoutIntroAdsBindingImpl(View root, Object[] bindings) {
        super(root, 0, null);
        this.mboundView0 = ((android.widget.FrameLayout) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Set to -1 by the initializer and then to 1 by the constructor's invalidateAll. Any nonzero
     * value counts as pending.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutBanner, 1);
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
