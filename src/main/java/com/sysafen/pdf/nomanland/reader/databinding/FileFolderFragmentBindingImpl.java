/*
 * Concrete binding for the folder fragment that forwards its four views to the parent. It keeps
 * one dirty flag because the layout binds nothing. invalidateAll sets bit 0x1 and schedules a
 * rebind, executeBindings resets the flag to zero, and hasPendingBindings reports it, all under
 * the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class FileFolderFragmentBindingImpl extends FileFolderFragmentBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps three ids to indices 1 to 3; the refresh layout has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fileFragment_folderPath, 1);
        sViewsWithIds.put(R.id.fileLocalFragmentAdsBanner, 2);
        sViewsWithIds.put(R.id.fileFragment_folderList, 3);
    }

    /**
     * The refresh layout is passed third, between the folder path and the ad banner, to match the
     * parent order.
     */
    public FileFolderFragmentBindingImpl(DataBindingComponent bindingComponent, View root, RecyclerView folderList,
            RecyclerView folderPath, SwipeRefreshLayout refresh, IkmWidgetAdView adsBanner) {
        super(bindingComponent, root, folderList, folderPath, refresh, adsBanner);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // The layout declares no variables.
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, as no observable is registered.
        return false;
    }

    public long mDirtyFlags;
}
