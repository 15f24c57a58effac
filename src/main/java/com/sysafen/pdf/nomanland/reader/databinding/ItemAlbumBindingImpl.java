/*
 * Builds the album item binding from an inflated root: the view tree is mapped once into a
 * two-slot array, the tag text view goes to the parent and the frame root is kept in mboundView0.
 * After tagging the root with this binding the constructor invalidates it, and from then on
 * mDirtyFlags alone tracks whether a rebind is pending.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemAlbumBindingImpl extends ItemAlbumBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemAlbumTag, 1);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ItemAlbumBindingImpl(View _root) {
        // views are mapped first so the tag view can be handed to the base constructor
        this(_root, mapBindings(null, _root, 2, null, sViewsWithIds));
    }

    /**
     * Slot 0 is the frame root and slot 1 the tag text, matching the single entry in sViewsWithIds
     * and the size 2 passed in.
     */
    private ItemAlbumBindingImpl(View _root, Object[] bindings) {
        super(null, _root, (android.widget.TextView) bindings[1]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
                mDirtyFlags = 0;
            }
    }
    /**
     * Though declared after the methods, it is set to -1 right after the parent constructor
     * returns, before invalidateAll in the constructor body sets it to 1.
     */
    public long mDirtyFlags = -1L;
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
