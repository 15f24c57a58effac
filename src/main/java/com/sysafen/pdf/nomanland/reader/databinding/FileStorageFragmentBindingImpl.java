/*
 * Concrete binding that builds itself from an inflated root. The library mapper fills an array of
 * six views using sViewsWithIds, and the constructor passes five of them to the parent by slot
 * index. It then tags the root with this binding and marks it dirty so a rebind is scheduled.
 * Afterwards the dirty flag is the only state: executeBindings clears it and hasPendingBindings
 * reads it, each under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public final class FileStorageFragmentBindingImpl extends FileStorageFragmentBinding {

    /**
     * Slot numbers for the five child views. Slot 0 is left for the layout's root, which the
     * constructor later reads as bindings[0].
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fileTotalFragmentAdsBanner, 1);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fileFragment_folderList, 2);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fileFragment_accountList, 3);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fileFragment_addAccountGGDrive, 4);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fileFragment_addAccountOneDrive, 5);
    }
    /**
     * Starts at -1, so hasPendingBindings is true even before the constructor's invalidateAll sets
     * it to 1.
     */
    public long mDirtyFlags = -1L;

    public FileStorageFragmentBindingImpl(View root) {
        // The mapper walks the root's view tree and returns an array of length 6: the root at
        // index 0 and each mapped ID at its slot, 1 through 5.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    // Receives the mapped views so they can be passed on to the base constructor
    private FileStorageFragmentBindingImpl(View root, Object[] bindings) {
        // Views are picked by slot, not by parameter order. For example, the folder list is slot 2
        // but the fourth view argument, and the ad banner is slot 1 but the fifth.
        super(null, root, (androidx.recyclerview.widget.RecyclerView) bindings[3],
                (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[5],
                (androidx.recyclerview.widget.RecyclerView) bindings[2],
                (com.dortalor.android.sdk.widgets.IkmWidgetAdView) bindings[1]);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above. setRootTag then stores this binding on the
        // root, so the binding can later be found from the view.
        setRootTag(root);
        // Must come last, after every view is in place, because it schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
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
            // Read under the lock because an unsynchronized long read is not guaranteed to be
            // atomic.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Every variable ID is reported as set, and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no case exists and the result is always false.
        switch (localFieldId) {
        }
        return false;
    }
}
