/*
 * Binding for the language-selection dialog layout, which has no bound expressions, so its only
 * state is one dirty-flag word. invalidateAll sets the flag and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogSelectLanguageBindingImpl extends DialogSelectLanguageBinding {

    /**
     * Maps three layout view ids to indices 1 to 3; it is static, so one table serves every
     * instance.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogSelectLanguage_container, 1);
        sViewsWithIds.put(R.id.dialogSelectLanguage_tvTitle, 2);
        sViewsWithIds.put(R.id.dialogSelectLanguage_radioRcv, 3);
    }

    public DialogSelectLanguageBindingImpl(View root, int localFieldCount, Object bindingComponent) {
        super(root, localFieldCount, bindingComponent);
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
                // Set under the lock before requestRebind, so hasPendingBindings returns true
                // until the scheduled executeBindings clears the flag.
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

    // The layout declares no variables.
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public long mDirtyFlags;
}
