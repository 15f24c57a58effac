/*
 * Builds the dialog_lost_internet binding from a root view and keeps its rebind state. In the
 * public constructor, mapBindings scans the tree into a seven-slot array. The private constructor
 * passes four of those slots to the base class as the text-view fields, keeps slot 0 as the root
 * frame, tags the root with this binding and marks everything dirty. Later passes only clear the
 * dirty bit.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogLostInternetBindingImpl extends DialogLostInternetBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogLostInternet_contentView, 1);
        sViewsWithIds.put(R.id.dialogLostInternet_imgExit, 2);
        sViewsWithIds.put(R.id.dialogLostInternet_tvTitle, 3);
        sViewsWithIds.put(R.id.dialogLostInternet_tvDes, 4);
        sViewsWithIds.put(R.id.dialogLostInternet_tvCancel, 5);
        sViewsWithIds.put(R.id.dialogLostInternet_tvSubmit, 6);
    }

    /**
     * Starts at -1, with all bits set, but the constructor's invalidateAll replaces it with 0x1
     * before any other use.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final FrameLayout mboundView0;

    public DialogLostInternetBindingImpl(View root) {
        // Seven slots: slot 0 is read as the root frame, and slots 1 to 6 come from sViewsWithIds.
        // The array length must exceed the largest slot value in the table.
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }
    private DialogLostInternetBindingImpl(View root, Object[] bindings) {
        // Slot order follows the table: cancel is 5, des is 4, submit is 6 and title is 3.
        super(null, root
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so later lookups from the root view can return it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
