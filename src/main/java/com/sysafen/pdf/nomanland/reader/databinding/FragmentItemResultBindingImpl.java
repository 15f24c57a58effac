/*
 * Concrete binding that builds itself from an inflated root. The library mapper fills a three-slot
 * array, the constructor passes the EditText and the View from slots 1 and 2 to the parent, then
 * tags the root and marks the binding dirty. Afterwards the dirty flag is the only state.
 * executeBindings clears it and hasPendingBindings tests it, each under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public final class FragmentItemResultBindingImpl extends FragmentItemResultBinding {

    /**
     * ed_result goes to slot 1 and layer_input to slot 2. Slot 0 is reserved for the LinearLayout
     * root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.ed_result, 1);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.layer_input, 2);
    }
    /**
     * Starts at -1, so a pending binding is reported even before invalidateAll sets the flag to 1.
     */
    public long mDirtyFlags = -1L;

    public FragmentItemResultBindingImpl(final View root) {
        // The length 3 matches the root plus the two mapped IDs. A smaller value would leave no
        // slot for layer_input.
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, sViewsWithIds));
    }
    // Receives the mapped views so they can be passed on to the base constructor
    private FragmentItemResultBindingImpl(final View root, final Object[] bindings) {
        // bindings[1] must be an EditText, or this cast throws a ClassCastException. bindings[2]
        // is taken as a plain View, so any widget type fits.
        super(null, root, (EditText) bindings[1], (View) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Called after the root's tag is cleared, so the root now carries this binding instead.
        setRootTag(root);
        // Last step, so the scheduled rebind runs against a fully constructed binding.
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
            // Read under the lock because a long is not guaranteed to be read atomically without
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every variable ID and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every notification returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
