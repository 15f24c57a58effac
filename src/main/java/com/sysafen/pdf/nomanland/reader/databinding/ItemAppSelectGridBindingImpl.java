/*
 * Binds a grid item whose root is a ConstraintLayout to a binding that has no data variables. The
 * public constructor scans the tree once with mapBindings. That call places the four ids in
 * sViewsWithIds into slots 1 to 4 of a five-slot array, with the root in slot 0. The root is then
 * tagged with this binding and marked dirty, and executeBindings does nothing but clear that mark.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemAppSelectGridBindingImpl extends ItemAppSelectGridBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemSelectGrid_im_icon, 1);
        sViewsWithIds.put(R.id.itemSelectGrid_tv_totalTimeUse, 2);
        sViewsWithIds.put(R.id.itemSelectGrid_tv_appname, 3);
        sViewsWithIds.put(R.id.itemSelectGrid_cb_select, 4);
    }

    public ItemAppSelectGridBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, sViewsWithIds));
    }
    private ItemAppSelectGridBindingImpl(View root, Object[] bindings) {
        super(root, 0, null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
    /**
     * Returns true for any variable id, although nothing is stored.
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
