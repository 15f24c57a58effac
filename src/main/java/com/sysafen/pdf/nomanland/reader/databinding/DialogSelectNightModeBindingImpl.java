/*
 * Concrete binding for the night-mode dialog that forwards the four views to the abstract parent.
 * It keeps a single dirty flag because the layout binds no expressions. invalidateAll marks the
 * flag and schedules a rebind, executeBindings clears it, and hasPendingBindings reports it. All
 * three touch the flag under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogSelectNightModeBindingImpl extends DialogSelectNightModeBinding {

    /**
     * Maps six view ids to indices 1 through 6, listed from the container down to the light-mode
     * button.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogSelectNightMode_container, 1);
        sViewsWithIds.put(R.id.dialogSelectNightMode_tvTitle, 2);
        sViewsWithIds.put(R.id.dialogSelectNightMode_radioGroup, 3);
        sViewsWithIds.put(R.id.dialogSelectNightMode_autoMode, 4);
        sViewsWithIds.put(R.id.dialogSelectNightMode_darkMode, 5);
        sViewsWithIds.put(R.id.dialogSelectNightMode_lightMode, 6);
    }

    /**
     * The argument order must match the parent constructor: auto, dark and light buttons, then the
     * group.
     */
    public DialogSelectNightModeBindingImpl(DataBindingComponent bindingComponent, View root,
            RadioButton autoMode, RadioButton darkMode, RadioButton lightMode, RadioGroup radioGroup) {
        super(bindingComponent, root, autoMode, darkMode, lightMode, radioGroup);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing to zero is all a rebind does here, because there are no expressions to
            // evaluate.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
