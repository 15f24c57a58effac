/*
 * Concrete activity_policy binding whose constructor receives the ConstraintLayout already
 * resolved and passes it up. With no variables or observable fields, its only state is a dirty
 * flag: invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class ActivityPolicyBindingImpl extends ActivityPolicyBinding {

    /**
     * Maps six view ids to slots 1 to 6 in a bindings array; none of them is the id of the
     * splashLayoutPolicy field itself.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.splashLayoutPolicy_imgSplash, 1);
        sViewsWithIds.put(R.id.splashLayoutPolicy_tv_title, 2);
        sViewsWithIds.put(R.id.splashLayoutPolicy_cbContainer, 3);
        sViewsWithIds.put(R.id.splashLayoutPolicy_cb, 4);
        sViewsWithIds.put(R.id.splashLayoutPolicy_tvContent, 5);
        sViewsWithIds.put(R.id.splashLayoutPolicy_startApp, 6);
    }
    /**
     * Starts at 0, so hasPendingBindings is false until invalidateAll sets 0x1.
     */
    public long mDirtyFlags;

    public ActivityPolicyBindingImpl(DataBindingComponent bindingComponent, View root,
            ConstraintLayout splashLayoutPolicy) {
        super(bindingComponent, root
            , splashLayoutPolicy
            );
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any variable id is accepted and ignored, and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, and no view is updated.
            mDirtyFlags = 0;
        }
    }
}
