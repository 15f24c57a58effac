/*
 * Binds a layout whose root is a LinearLayout, holding one id-mapped view, to a binding with no
 * data variables. mapBindings fills a two-slot array: the root goes in slot 0 and iv_color in slot
 * 1, as listed in sViewsWithIds. Construction tags the root and sets the dirty flag, and
 * executeBindings only clears it again.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemCircleColorBindingImpl extends ItemCircleColorBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_color, 1);
    }

    public ItemCircleColorBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, sViewsWithIds));
    }
    private ItemCircleColorBindingImpl(View root, Object[] bindings) {
        super(root, 0, null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind leaves executeBindings to the library's next scheduled pass instead of
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value, including the starting 1, counts as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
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
