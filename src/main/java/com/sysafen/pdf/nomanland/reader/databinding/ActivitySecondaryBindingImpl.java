/*
 * Binds the secondary screen layout. mapBindings fills a three-entry array from the root view
 * using the two id mappings; slot 1 becomes fragmentContainer, and slot 0, the root, is kept as a
 * FrameLayout. The dirty-flag word follows the same set, check and clear cycle under the instance
 * lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ActivitySecondaryBindingImpl extends ActivitySecondaryBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        // The loading view gets slot 2 but no field.
        sViewsWithIds.put(R.id.loading_view, 2);
    }

    /**
     * Holds slot 0, the layout root.
     */
    public final FrameLayout mboundView0;

    public ActivitySecondaryBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, sViewsWithIds));
    }
    private ActivitySecondaryBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (FrameLayout) bindings[1]
            );
        // Casting slot 0 to FrameLayout throws ClassCastException if the layout root is another
        // type. Its tag is cleared before setRootTag records the binding.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // Clears every flag; nothing else is bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll reduces them to bit 0.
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
