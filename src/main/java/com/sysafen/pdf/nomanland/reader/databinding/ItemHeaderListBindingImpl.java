/*
 * Implements the header binding with a constructor that receives the four views directly instead
 * of scanning a root view. mDirtyFlags starts at zero and the constructor does not call
 * invalidateAll. So hasPendingBindings reports false until invalidateAll sets the flag to 1 and
 * requests a pass; executeBindings only clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemHeaderListBindingImpl extends ItemHeaderListBinding  {

    /**
     * Maps itemHeader_spaceStart, itemHeader_icon and itemHeader_tvTitle to slots 1 to 3. The
     * container id is not listed.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemHeader_spaceStart, 1);
        sViewsWithIds.put(R.id.itemHeader_icon, 2);
        sViewsWithIds.put(R.id.itemHeader_tvTitle, 3);
    }

    public ItemHeaderListBindingImpl(DataBindingComponent bindingComponent, View root,
            RelativeLayout itemHeaderContainer, ImageView itemHeaderIcon, Space itemHeaderSpaceStart,
            TextView itemHeaderTvTitle) {
        super(bindingComponent, root, itemHeaderContainer, itemHeaderIcon, itemHeaderSpaceStart,
            itemHeaderTvTitle);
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
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
