/*
 * Concrete binding for the exit-app dialog that binds no variables. It keeps a static table of
 * seven view ids and a single dirty bit, which invalidateAll sets and executeBindings clears.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class DialogExitAppBindingImpl extends DialogExitAppBinding  {

    /**
     * Pairs seven view resource ids with slots 1 to 7.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dialogExit_adsContainer, 1);
        sViewsWithIds.put(R.id.dialogExit_nativeAds, 2);
        sViewsWithIds.put(R.id.dialogExit_imgExit, 3);
        sViewsWithIds.put(R.id.dialogExit_tvTitle, 4);
        sViewsWithIds.put(R.id.dialogExit_tvDes, 5);
        sViewsWithIds.put(R.id.dialogExit_tv_continue, 6);
        sViewsWithIds.put(R.id.dialogExit_tv_exit, 7);
    }

    /**
     * Passes the three views straight up to the base constructor.
     */
    public DialogExitAppBindingImpl(DataBindingComponent bindingComponent, View root,
            IkmWidgetAdView dialogExitNativeAds, TextView dialogExitTvContinue, TextView dialogExitTvExit) {
        super(bindingComponent, root, dialogExitNativeAds, dialogExitTvContinue, dialogExitTvExit);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, so a full invalidate is a plain assignment.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the lock that invalidateAll and executeBindings also hold, so
            // it sees their latest write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so clearing the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id without storing anything.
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
