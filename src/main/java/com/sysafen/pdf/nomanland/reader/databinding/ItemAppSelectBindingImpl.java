/*
 * Binds a row whose root is a LinearLayout to a binding that has no data variables. The public
 * constructor scans the view tree once with mapBindings. That call uses sViewsWithIds to place six
 * view ids into slots 1 to 6 of a seven-slot array, with the root in slot 0. Construction then
 * tags the root and marks the binding dirty. executeBindings only clears that flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemAppSelectBindingImpl extends ItemAppSelectBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemSelect_im_icon, 1);
        sViewsWithIds.put(R.id.itemSelect_tv_appname, 2);
        sViewsWithIds.put(R.id.itemSelect_tv_timeUse, 3);
        sViewsWithIds.put(R.id.itemSelect_tv_totalTimeUse, 4);
        sViewsWithIds.put(R.id.itemSelect_cb_select, 5);
        sViewsWithIds.put(R.id.itemSelect_sw_select, 6);
    }

    public ItemAppSelectBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }
    private ItemAppSelectBindingImpl(View root, Object[] bindings) {
        super(root, 0, null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones by this point.
        // invalidateAll lowers it to 1 and schedules a pass.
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
