/*
 * Concrete binding that builds itself from an inflated root. The library mapper fills a six-slot
 * array from sViewsWithIds, and the constructor passes four of those views to the parent by slot.
 * It then tags the root with this binding and marks it dirty, which schedules one rebind. After
 * that, executeBindings clears the flag and hasPendingBindings reads it, each under the instance
 * lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public final class FragmentIntroBindingImpl extends FragmentIntroBinding {

    /**
     * Slots 1 to 5 for the five child IDs. Slot 0 is left for the root, which the constructor
     * reads as bindings[0].
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.imageBackground, 1);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.textTitle, 2);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.textDescription, 3);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.imageMain, 4);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.imBottomAnchor, 5);
    }
    /**
     * Starts at -1, so hasPendingBindings is true before the constructor's invalidateAll sets it
     * to 1.
     */
    public long mDirtyFlags = -1L;

    public FragmentIntroBindingImpl(View root) {
        // Array length 6 covers the root at index 0 plus the five mapped IDs at indices 1 to 5.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    // Receives the mapped views so they can be passed on to the base constructor
    private FragmentIntroBindingImpl(View root, Object[] bindings) {
        // The slots are read in reverse. imBottomAnchor is slot 5 but the first view argument, and
        // textTitle is slot 2 but the last one.
        super(null, root, (View) bindings[5], (AppCompatImageView) bindings[4], (TextView) bindings[3],
                (TextView) bindings[2]);
        // The background image is mapped but not exposed as a field
        AppCompatImageView imageBackground = (AppCompatImageView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // After the root's layout tag is cleared, setRootTag stores this binding on the root so it
        // can be found from the view.
        setRootTag(root);
        // Kept last so the rebind is scheduled only once every view has been handed to the parent.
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
            // The read happens under the lock that guards the writes in invalidateAll and
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any variable ID and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so the switch has no cases and the method returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
