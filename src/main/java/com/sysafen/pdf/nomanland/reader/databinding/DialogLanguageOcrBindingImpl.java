/*
 * Keeps the pending-rebind state for the dialog_language_ocr binding in one dirty bit.
 * invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it. There are no
 * variables, so no view is updated.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogLanguageOcrBindingImpl extends DialogLanguageOcrBinding {

    /**
     * Holds one entry, which puts the rv_ocr_language view id in slot 1.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_ocr_language, 1);
    }

    public long mDirtyFlags;

    public DialogLanguageOcrBindingImpl(View root, int localFieldCount, Object bindingComponent) {
        super(root, localFieldCount, bindingComponent);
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
