/*
 * Concrete share app row binding that takes its two views directly from the caller and evaluates
 * no expressions. Its methods only raise, clear and read a dirty flag under the instance lock, and
 * invalidateAll also asks the base class to schedule executeBindings.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemShareAppBindingImpl extends ItemShareAppBinding {

    public static final SparseIntArray sViewsWithIds;

    /**
     * Defaults to 0, so hasPendingBindings returns false until invalidateAll runs.
     */
    public long mDirtyFlags;

    public ItemShareAppBindingImpl(DataBindingComponent bindingComponent, View root, ImageView ivIconApp, TextView tvNameApp) {
        super(bindingComponent, root, ivIconApp, tvNameApp);
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon_app, 1);
        sViewsWithIds.put(R.id.tv_name_app, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // The switch has no cases, so every field change is ignored and false tells the base class
        // not to rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
