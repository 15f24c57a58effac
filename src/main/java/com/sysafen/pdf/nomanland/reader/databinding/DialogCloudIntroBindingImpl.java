/*
 * Concrete binding for dialog_cloud_intro that passes four views to its base and binds no data. A
 * single dirty bit, set by invalidateAll and cleared by executeBindings, tells hasPendingBindings
 * whether a rebind is still queued.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sysafen.pdf.nomanland.reader.R;

public final class DialogCloudIntroBindingImpl extends DialogCloudIntroBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are the view pager, tab layout, cancel and add. The constructor takes them
        // in a different order (tab layout, add, cancel, pager) and passes them through by name.
        sViewsWithIds.put(R.id.cloudIntro_viewPager, 1);
        sViewsWithIds.put(R.id.cloudIntro_tabLayout, 2);
        sViewsWithIds.put(R.id.cloudIntro_tvCancel, 3);
        sViewsWithIds.put(R.id.cloudIntro_tvAdd, 4);
    }

    public DialogCloudIntroBindingImpl(DataBindingComponent bindingComponent, View root
            , TabLayout cloudIntroTabLayout
            , TextView cloudIntroTvAdd
            , TextView cloudIntroTvCancel
            , ViewPager2 cloudIntroViewPager
            ) {
        super(bindingComponent, root, cloudIntroTabLayout, cloudIntroTvAdd, cloudIntroTvCancel, cloudIntroViewPager);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this class uses.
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
        // Only the flag is cleared; no view is written during a rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Returns true for every id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
