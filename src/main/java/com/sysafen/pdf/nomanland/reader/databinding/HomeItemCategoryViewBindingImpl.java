/*
 * Concrete data binding for the category item layout. The public constructor maps the inflated
 * views into a four-slot array, and the private one takes views out of it, checks the included
 * shimmer layout and then marks the binding dirty through invalidateAll. With no variables and no
 * observed fields, executeBindings only clears the dirty flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeItemCategoryViewBindingImpl extends HomeItemCategoryViewBinding  {

    /**
     * Maps view IDs to their slot in the bindings array; only the RecyclerView, in slot 3, is
     * listed.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts at -1, with every bit set, so the binding counts as pending before invalidateAll
     * narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.homeItemCategory_rcv, 3);
    }

    public HomeItemCategoryViewBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent  )  {
        // Allocates 4 slots, one more than the highest index used (3).
        this(root, bindingComponent, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    // Maps the layout's views once and passes them on to the superclass.
    private HomeItemCategoryViewBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root, (FrameLayout) bindings[1]);
        final RecyclerView homeItemCategoryRcv = (RecyclerView) bindings[3];
        // Tagged views have their tags reset to null once they are mapped.
        this.homeItemCategoryNativeBannerAds.setTag(null);
        RelativeLayout rlBaseLoadNative = (RelativeLayout) bindings[0];
        rlBaseLoadNative.setTag(null);
        Object shimmerLoadingBanner = bindings[2];
        // Slot 2 can be null, so the shimmer include is checked only when present. bind throws if
        // any of its required children is missing.
        if (shimmerLoadingBanner != null) {
            ShimmerLoadingBannerBinding.bind((View) shimmerLoadingBanner);
        }
        setRootTag(root);
        // Runs last, so the first rebind is requested only after the views are mapped and the root
        // is tagged.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Guarded by this so that hasPendingBindings and executeBindings see a consistent
                // value.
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
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so a rebind only resets the flags, after
            // which hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
}
