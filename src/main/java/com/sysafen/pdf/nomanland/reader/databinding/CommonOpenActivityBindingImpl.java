/*
 * Concrete binding for common_open_activity with a single dirty flag as state. invalidateAll sets
 * the flag to 1 and requests a rebind, and executeBindings clears it without touching any view.
 * hasPendingBindings reports whether the flag is set. The static table pairs the splash,
 * permission and container view ids with slot numbers.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class CommonOpenActivityBindingImpl extends CommonOpenActivityBinding {
    /**
     * Ids are numbered 1 to 15, with commonOpenFrameLayoutContainer last at 15; the static block
     * fills the table once for all instances.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at 0, so hasPendingBindings stays false until invalidateAll is called.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.splashFirstPermission_container, 1);
        sViewsWithIds.put(R.id.splashFirstPermission_img, 2);
        sViewsWithIds.put(R.id.splashFirstPermission_tv_title, 3);
        sViewsWithIds.put(R.id.splashFirstPermission_tvDes, 4);
        sViewsWithIds.put(R.id.splashFirstPermission_btnAllow, 5);
        sViewsWithIds.put(R.id.splashSecondPermission_container, 6);
        sViewsWithIds.put(R.id.splashSecondPermission_img, 7);
        sViewsWithIds.put(R.id.splashSecondPermission_tv_title, 8);
        sViewsWithIds.put(R.id.splashSecondPermission_tvDes, 9);
        sViewsWithIds.put(R.id.splashSecondPermission_tvDetail, 10);
        sViewsWithIds.put(R.id.splashSecondPermission_btnAllow, 11);
        sViewsWithIds.put(R.id.commonOpenSplash_splashView, 12);
        sViewsWithIds.put(R.id.splash_imgSplash, 13);
        sViewsWithIds.put(R.id.splash_tv_title, 14);
        sViewsWithIds.put(R.id.commonOpenFrameLayoutContainer, 15);
    }

    /**
     * Only forwards the two views to the parent and does not call invalidateAll, so a new instance
     * starts with nothing pending.
     */
    public CommonOpenActivityBindingImpl(DataBindingComponent component, View view, FrameLayout commonOpenFrameLayoutContainer, RelativeLayout commonOpenLayoutPadding) {
        super(component, view, commonOpenFrameLayoutContainer, commonOpenLayoutPadding);
    }

    /**
     * Nothing is bound, so clearing the flag under the lock is the whole rebind.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Returns true whenever the flag is non-zero, for example 1 after invalidateAll, and false
     * again after executeBindings.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the flag before requestRebind keeps hasPendingBindings true while the rebind waits.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    /**
     * Accepts any variable id by returning true; no value is kept.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The switch has no cases, so every field change returns false and triggers nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
