/*
 * Implements this binding with a constructor that takes the three views directly rather than
 * scanning a root. mDirtyFlags starts at zero and the constructor does not call invalidateAll. So
 * hasPendingBindings is false until invalidateAll sets the flag to 1 and requests a pass;
 * executeBindings then only clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemOpenFileAppBindingImpl extends ItemOpenFileAppBinding  {

    /**
     * Maps itemOpenFileApp_image and itemOpenFileApp_tvTitle to slots 1 and 2. The content
     * container id is not listed.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemOpenFileApp_image, 1);
        sViewsWithIds.put(R.id.itemOpenFileApp_tvTitle, 2);
    }

    public ItemOpenFileAppBindingImpl(DataBindingComponent bindingComponent, View root,
            ConstraintLayout itemOpenFileAppContent, ImageView itemOpenFileAppImage,
            TextView itemOpenFileAppTvTitle) {
        super(bindingComponent, root, itemOpenFileAppContent, itemOpenFileAppImage,
            itemOpenFileAppTvTitle);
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
        // Answers true for any id, and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
