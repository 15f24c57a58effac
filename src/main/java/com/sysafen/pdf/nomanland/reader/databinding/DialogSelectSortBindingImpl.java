/*
 * Concrete sort-dialog binding that hands its eight view references up to the parent. It keeps one
 * dirty flag because the layout binds no expressions. invalidateAll sets the flag and requests a
 * rebind, executeBindings resets it, and hasPendingBindings reads it. Each of these runs under the
 * instance lock, so the long value is never seen half-written across threads.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.ConstraintRadioGroup;

public final class DialogSelectSortBindingImpl extends DialogSelectSortBinding {

    /**
     * Maps twelve layout ids to indices 1 to 12. This includes views that have no field here, such
     * as the container and the title and heading texts.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogSelectSort_container, 1);
        sViewsWithIds.put(R.id.dialogSelectSort_tvTitle, 2);
        sViewsWithIds.put(R.id.dialogSelectSort_tvSortBy, 3);
        sViewsWithIds.put(R.id.dialogSelectSort_radioGroup, 4);
        sViewsWithIds.put(R.id.dialogSelectSort_cbName, 5);
        sViewsWithIds.put(R.id.dialogSelectSort_cbDate, 6);
        sViewsWithIds.put(R.id.dialogSelectSort_cbSize, 7);
        sViewsWithIds.put(R.id.dialogSelectSort_tvOder, 8);
        sViewsWithIds.put(R.id.dialogSelectSort_radioGroupOder, 9);
        sViewsWithIds.put(R.id.dialogSelectSort_cbAsc, 10);
        sViewsWithIds.put(R.id.dialogSelectSort_cbDes, 11);
        sViewsWithIds.put(R.id.dialogSelectSort_btnApply, 12);
    }

    /**
     * Parameter order mirrors the parent constructor, which takes the views alphabetically by
     * field name.
     */
    public DialogSelectSortBindingImpl(DataBindingComponent bindingComponent, View root, Button btnApply,
            RadioButton cbAsc, RadioButton cbDate, RadioButton cbDes, RadioButton cbName, RadioButton cbSize,
            ConstraintRadioGroup radioGroup, ConstraintRadioGroup radioGroupOder) {
        super(bindingComponent, root, btnApply, cbAsc, cbDate, cbDes, cbName, cbSize, radioGroup, radioGroupOder);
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
                // Only bit 0x1 is ever set, so any nonzero value means a full rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock as the writers keeps this check consistent with a
            // concurrent invalidateAll.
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
