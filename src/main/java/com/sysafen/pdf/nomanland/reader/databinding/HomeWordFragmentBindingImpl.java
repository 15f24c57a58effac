/*
 * Concrete binding for the word home fragment, pairing a static slot table for its banner and list
 * ids with a dirty flag that invalidateAll sets to 1, hasPendingBindings checks and
 * executeBindings clears, each under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeWordFragmentBindingImpl extends HomeWordFragmentBinding {

    /**
     * Slot 1 for the banner id and slot 2 for the list id; the container is handed in by the
     * caller and no mapBindings call uses this table here.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.homeWordFragment_adsBanner, 1);
        sViewsWithIds.put(R.id.homeWordFragment_rcv, 2);
    }
    public long mDirtyFlags;

    public HomeWordFragmentBindingImpl(DataBindingComponent _bindingComponent, View _root, android.widget.LinearLayout homeWordFragmentContainer) {
        super(_bindingComponent, _root, homeWordFragmentContainer);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
                mDirtyFlags = 0L;
            }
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
