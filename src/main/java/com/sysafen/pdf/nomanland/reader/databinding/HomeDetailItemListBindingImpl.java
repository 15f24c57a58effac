/*
 * Binds a list-item layout whose root is a FrameLayout and which declares no binding variables.
 * The constructor walks the inflated tree once through mapBindings, which collects the root and
 * seven id-registered views into an eight-slot array, and passes those views to the superclass
 * constructor. After that, the binding cycle only moves a dirty flag: invalidateAll sets it and
 * schedules a pass, hasPendingBindings reads it, and executeBindings clears it without touching
 * any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeDetailItemListBindingImpl extends HomeDetailItemListBinding {
    /**
     * Maps each view id in the layout to its slot in the array that mapBindings fills; slot 0 is
     * kept for the root, so the ids start at 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final FrameLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.itemHomeDetail_containerView, 1);
        sViewsWithIds.put(R.id.itemHomeDetail_icon, 2);
        sViewsWithIds.put(R.id.itemHomeDetail_tvTitle, 3);
        sViewsWithIds.put(R.id.itemHomeDetail_tvDate, 4);
        sViewsWithIds.put(R.id.itemHomeDetail_tvSize, 5);
        sViewsWithIds.put(R.id.itemHomeDetail_btnFavorite, 6);
        sViewsWithIds.put(R.id.itemHomeDetail_btnMoreAction, 7);
    }

    public HomeDetailItemListBindingImpl(View view) {
        // A size of 8 covers slots 0 to 7, the root plus the seven ids above; there are no
        // included layouts, so the include table is null.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
    }

    private HomeDetailItemListBindingImpl(View view, Object[] bindings) {
        // The slots are passed out of numeric order (6, 7, 1, 2, 4, 5, 3), so each cast must stay
        // matched to the id that the static block puts at that slot; for example, slot 6 is the
        // btnFavorite id.
        super(null, view, (ImageView) bindings[6], (ImageView) bindings[7], (ConstraintLayout) bindings[1], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3]);
        // -1 sets every bit; invalidateAll below narrows it to 1, which still reads as pending.
        this.mDirtyFlags = -1L;
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.mboundView0 = frameLayout;
        // Clears the tag that mapBindings used to find the root.
        frameLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        // Must come last, after the fields are assigned, because it marks the binding dirty and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No expressions are evaluated, so a pass only resets the flag, under the same lock
            // that invalidateAll uses to set it.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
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
