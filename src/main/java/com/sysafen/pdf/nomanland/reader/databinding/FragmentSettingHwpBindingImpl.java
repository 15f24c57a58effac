/*
 * Holds the settings screen's container and six switches, passing each view to the abstract parent
 * unchanged. It keeps one dirty-flag word that is only touched under the instance lock.
 * invalidateAll sets the flag and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reads it. No expressions or observed fields are bound, so clearing the flag
 * is the whole of a rebind.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentSettingHwpBindingImpl extends FragmentSettingHwpBinding {

    /**
     * Maps the ids of the six switches to binding slots 1 through 6, one slot per switch.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Zero means nothing is pending; bit 0x1, set by invalidateAll, means a full rebind is queued.
     */
    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settingHwp_page_layout, 1);
        sViewsWithIds.put(R.id.settingHwp_paragraph_marks, 2);
        sViewsWithIds.put(R.id.settingHwp_control_marks, 3);
        sViewsWithIds.put(R.id.settingHwp_images, 4);
        sViewsWithIds.put(R.id.settingHwp_page_transparent_lines, 5);
        sViewsWithIds.put(R.id.settingHwp_page_memo, 6);
    }
    public FragmentSettingHwpBindingImpl(DataBindingComponent component, View view, LinearLayout container,
            SwitchCompat controlMarks, SwitchCompat images, SwitchCompat pageLayout, SwitchCompat pageMemo,
            SwitchCompat pageTransparentLines, SwitchCompat paragraphMarks) {
        super(component, view, container, controlMarks, images, pageLayout, pageMemo, pageTransparentLines,
                paragraphMarks);
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            // With nothing to bind, running the bindings only marks the state as clean, so
            // hasPendingBindings turns false afterwards.
            mDirtyFlags = 0;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // The flag is set before requestRebind, so a rebind that runs at once still sees
            // pending work.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, whichever bits are set.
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
}
