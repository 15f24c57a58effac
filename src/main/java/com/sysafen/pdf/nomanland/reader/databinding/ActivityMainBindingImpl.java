/*
 * Concrete activity_main binding. mapBindings walks the root into an eleven-slot array keyed by
 * sViewsWithIds, and the private constructor keeps two of the slots as fields. It then clears the
 * tag of the RelativeLayout in slot 0, marks the root as bound and invalidates to queue a first
 * rebind. With no variables, the dirty flag is the only state.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ActivityMainBindingImpl extends ActivityMainBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ten ids get slots, but only slots 1 and 10 become fields; the loading and progress views
        // are found during the walk and then dropped.
        sViewsWithIds.put(R.id.mainFrameLayoutContainer, 1);
        sViewsWithIds.put(R.id.main_loadingContainer, 2);
        sViewsWithIds.put(R.id.circularProgressIndicator, 3);
        sViewsWithIds.put(R.id.homeLoading_openAds, 4);
        sViewsWithIds.put(R.id.homeLoadingProgress_container, 5);
        sViewsWithIds.put(R.id.homeLoadingProgress_title, 6);
        sViewsWithIds.put(R.id.homeLoadingProgress_des, 7);
        sViewsWithIds.put(R.id.homeLoadingProgress_progressBar, 8);
        sViewsWithIds.put(R.id.homeLoadingProgress_tvProgress, 9);
        sViewsWithIds.put(R.id.baseLoadingAd, 10);
    }
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(View root) {
        // 11 is the array size: slot 0 for the root plus slots 1 to 10.
        this(root, ViewDataBinding.mapBindings(null, root, 11, null, sViewsWithIds));
    }
    private ActivityMainBindingImpl(View root, Object[] bindings) {
        // baseLoadingAd is the parent's first argument even though it sits in slot 10;
        // mainFrameLayoutContainer is slot 1.
        super(null, root
            , (FrameLayout) bindings[10]
            , (FrameLayout) bindings[1]
            );
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0;
        }
    }
}
