/*
 * Concrete binding for the search fragment that forwards its three views to the parent and runs a
 * rebinding cycle driven by a single dirty flag. invalidateAll sets the flag and requests a
 * rebind, hasPendingBindings reports whether it is nonzero, and executeBindings clears it without
 * updating any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeSearchFragmentBindingImpl extends HomeSearchFragmentBinding {

    /**
     * Slots 1 and 2 for the banner and list ids; both views also arrive directly as constructor
     * arguments.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.homeSearchFragment_adsBanner, 1);
        sViewsWithIds.put(R.id.homeSearchFragment_rcv, 2);
    }
    /**
     * Starts at 0 since this constructor does not call invalidateAll, so hasPendingBindings is
     * false until invalidateAll first runs.
     */
    public long mDirtyFlags;

    public HomeSearchFragmentBindingImpl(DataBindingComponent _bindingComponent, View _root, com.dortalor.android.sdk.widgets.IkmWidgetAdView homeSearchFragmentAdsBanner
            , android.widget.LinearLayout homeSearchFragmentContainer, androidx.recyclerview.widget.RecyclerView homeSearchFragmentRcv) {
        super(_bindingComponent, _root, homeSearchFragmentAdsBanner
            , homeSearchFragmentContainer, homeSearchFragmentRcv);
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
