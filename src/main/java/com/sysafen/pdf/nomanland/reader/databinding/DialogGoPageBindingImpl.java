/*
 * Concrete binding for the go-page dialog with no variables. It forwards four views to its base
 * and keeps a single dirty bit, which invalidateAll sets and executeBindings clears without
 * writing to any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.sysafen.pdf.nomanland.reader.R;

public final class DialogGoPageBindingImpl extends DialogGoPageBinding  {

    /**
     * Pairs five view resource ids with slots 1 to 5.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dialogGoPage_container, 1);
        sViewsWithIds.put(R.id.dialogGoPage_tvTitle, 2);
        sViewsWithIds.put(R.id.dialogGoPage_edt, 3);
        sViewsWithIds.put(R.id.dialogGoPage_cancel, 4);
        sViewsWithIds.put(R.id.dialogGoPage_confirm, 5);
    }

    public DialogGoPageBindingImpl(DataBindingComponent bindingComponent, View root, TextView dialogGoPageCancel,
            TextView dialogGoPageConfirm, ConstraintLayout dialogGoPageContainer, TextInputLayout dialogGoPageEdt) {
        super(bindingComponent, root, dialogGoPageCancel, dialogGoPageConfirm, dialogGoPageContainer, dialogGoPageEdt);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 marks a pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing under the lock keeps this write visible to hasPendingBindings on other
            // threads.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id although no variable is stored or bound.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so no change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
