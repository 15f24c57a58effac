/*
 * Binds the storage permission request layout. Five view ids map to slots 1–5 of a six-entry array
 * that mapBindings fills from the root view, and slots 1 and 5 become the two buttons. A single
 * dirty-flag word, guarded by the instance lock, is set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ActivityRequestStoragePmsBindingImpl extends ActivityRequestStoragePmsBinding  {

    /**
     * Slots 2–4 (title, animation, description) are filled during mapping but not kept in a field.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnLater, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.animationView, 3);
        sViewsWithIds.put(R.id.tvDesciption, 4);
        sViewsWithIds.put(R.id.btnRequest, 5);
    }

    public ActivityRequestStoragePmsBindingImpl(View root) {
        // The count 6 is one above the largest slot, 5, with slot 0 holding the root.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    private ActivityRequestStoragePmsBindingImpl(View root, Object[] bindings) {
        // Slot 1 goes to btnLater and slot 5 to btnRequest, matching the parent constructor's
        // order.
        super(null, root
            , (TextView) bindings[1]
            , (TextView) bindings[5]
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
            // Only clears the flag, since no variable feeds any view.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set at creation; the constructor's invalidateAll then leaves only bit 0.
     */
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
