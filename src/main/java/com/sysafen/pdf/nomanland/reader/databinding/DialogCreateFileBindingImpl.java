/*
 * Concrete binding for the create-file dialog that holds no variables. It keeps a static table of
 * view ids and a dirty-flag word that only records whether invalidateAll has been called since the
 * last executeBindings.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogCreateFileBindingImpl extends DialogCreateFileBinding  {

    /**
     * Pairs six view resource ids with slot numbers 1 to 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dialogInFileOption_container, 1);
        sViewsWithIds.put(R.id.dialogCreateFile_scanner, 2);
        sViewsWithIds.put(R.id.dialogInFileOption_goPageIcon, 3);
        sViewsWithIds.put(R.id.dialog_create_file_text_recognize, 4);
        sViewsWithIds.put(R.id.dialogCreateFile_convertPDF, 5);
        sViewsWithIds.put(R.id.dialogInFileOption_horizontal, 6);
    }

    public DialogCreateFileBindingImpl(View root, int localFieldCount, Object bindingComponent) {
        super(root, localFieldCount, bindingComponent);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 marks a pending rebind; there are no per-variable bits to
                // keep.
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
        synchronized(this) {
            // Nothing is bound, so a pass only clears the flag, and hasPendingBindings returns
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id even though no variable is stored.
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
