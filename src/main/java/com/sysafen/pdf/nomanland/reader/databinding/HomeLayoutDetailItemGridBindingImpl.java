/*
 * Concrete binding for the grid entry, holding a static table from view ids to slot indexes and a
 * dirty flag that drives the rebinding cycle. With no variables and no observed fields,
 * invalidateAll only sets the flag and asks for a rebind, hasPendingBindings reports whether the
 * flag is nonzero, and executeBindings clears it without touching any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeLayoutDetailItemGridBindingImpl extends HomeLayoutDetailItemGridBinding {

    /**
     * Maps each of eight view ids to slots 1 through 8; slot 0 has no entry in the table.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemHomeDetailGrid_content, 1);
        sViewsWithIds.put(R.id.itemHomeDetailGrid_iconContainer, 2);
        sViewsWithIds.put(R.id.itemHomeDetailGrid_thumb, 3);
        sViewsWithIds.put(R.id.itemHomeDetailGrid_icon, 4);
        sViewsWithIds.put(R.id.itemHomeDetailGrid_tvTitle, 5);
        sViewsWithIds.put(R.id.itemHomeDetailGrid_tvDate, 6);
        sViewsWithIds.put(R.id.itemHomeDetailGrid_iconMore, 7);
        sViewsWithIds.put(R.id.itemHomeDetailGrid_iconFavorite, 8);
    }
    /**
     * Pending-work bits: 0 means nothing to bind, and 1 is the only value this class ever writes
     * to request a full rebind.
     */
    public long mDirtyFlags;

    public HomeLayoutDetailItemGridBindingImpl(DataBindingComponent _bindingComponent, View _root, androidx.cardview.widget.CardView itemHomeDetailGridContainerView
            , androidx.constraintlayout.widget.ConstraintLayout itemHomeDetailGridContent, android.widget.ImageView itemHomeDetailGridIcon
            , android.widget.RelativeLayout itemHomeDetailGridIconContainer, android.widget.ImageView itemHomeDetailGridIconFavorite
            , android.widget.ImageView itemHomeDetailGridIconMore, android.widget.ImageView itemHomeDetailGridThumb
            , android.widget.TextView itemHomeDetailGridTvDate, android.widget.TextView itemHomeDetailGridTvTitle) {
        // Every view is handed unchanged to the abstract parent, which keeps them in its final
        // fields.
        super(_bindingComponent, _root, itemHomeDetailGridContainerView
            , itemHomeDetailGridContent, itemHomeDetailGridIcon
            , itemHomeDetailGridIconContainer, itemHomeDetailGridIconFavorite
            , itemHomeDetailGridIconMore, itemHomeDetailGridThumb
            , itemHomeDetailGridTvDate, itemHomeDetailGridTvTitle);
    }

    @Override
    public final void invalidateAll() {
        // The lock makes the write visible to hasPendingBindings and executeBindings, which read
        // or clear the flag under the same monitor.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A fresh instance starts at 0 because its own constructor never calls invalidateAll,
            // so it reports no pending work until invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
            // Resetting to 0 is the whole binding step, since there is no variable or field to
            // push into the views.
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
