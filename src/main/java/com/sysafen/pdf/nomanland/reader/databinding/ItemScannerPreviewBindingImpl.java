/*
 * Concrete scanner preview binding built from an already inflated root. mapBindings fills a
 * two-slot array whose slot 0 is the root LinearLayout, and the constructor clears that root's
 * tag, tags the root and marks everything dirty.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemScannerPreviewBindingImpl extends ItemScannerPreviewBinding {

    /**
     * Filled by the static initializer before any instance exists. Slot 1 holds the preview image,
     * which mapBindings finds but no field keeps.
     */
    public static final SparseIntArray sViewsWithIds;

    public ItemScannerPreviewBindingImpl(View root) {
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }
    private ItemScannerPreviewBindingImpl(View root, Object[] bindings) {
        super(root, 0, null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Any nonzero value means pending. The constructor's invalidateAll turns this -1 into 1, and
     * executeBindings later clears it.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_item_preview, 1);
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
