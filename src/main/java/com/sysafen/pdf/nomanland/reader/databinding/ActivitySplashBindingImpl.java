/*
 * Binding implementation for the splash layout that takes its component, root and splash view
 * directly from the caller instead of walking the view tree. Bind bookkeeping is one dirty-flag
 * word, set by invalidateAll, read by hasPendingBindings and cleared by executeBindings, each
 * under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class ActivitySplashBindingImpl extends ActivitySplashBinding  {

    /**
     * Maps six splash view ids to slots 1–6.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.splashBackground, 1);
        sViewsWithIds.put(R.id.splash_imgSplash, 2);
        sViewsWithIds.put(R.id.splash_anim, 3);
        sViewsWithIds.put(R.id.splash_tv_title, 4);
        sViewsWithIds.put(R.id.splash_tv_des, 5);
        sViewsWithIds.put(R.id.loading_progress, 6);
    }

    /**
     * Only forwards its three arguments to the parent.
     */
    public ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout splashView) {
        super(bindingComponent, root, splashView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used.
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
        synchronized(this) {
            // Only clears the flag.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts at 0, so hasPendingBindings returns false until invalidateAll is called.
     */
    public long mDirtyFlags;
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
