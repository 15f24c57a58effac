/*
 * Supplies the rebind state of dialog_rename_file: a single dirty bit set by invalidateAll,
 * checked by hasPendingBindings and cleared by executeBindings. Its id table puts container,
 * tvTitle, edt, tvType, cancel and rename at slots 1 to 6 for mapBindings. tvTitle has a slot but
 * no field in the base class.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.sysafen.pdf.nomanland.reader.R;

public final class DialogRenameFileBindingImpl extends DialogRenameFileBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogRename_container, 1);
        sViewsWithIds.put(R.id.dialogRename_tvTitle, 2);
        sViewsWithIds.put(R.id.dialogRename_edt, 3);
        sViewsWithIds.put(R.id.dialogRename_tvType, 4);
        sViewsWithIds.put(R.id.dialogRename_cancel, 5);
        sViewsWithIds.put(R.id.dialogRename_rename, 6);
    }

    /**
     * Stays zero until invalidateAll runs, since this constructor does not call it.
     */
    public long mDirtyFlags;

    /**
     * Hands the five views to the base class in its order: cancel, container, edt, rename, tvType.
     */
    public DialogRenameFileBindingImpl(DataBindingComponent bindingComponent, View root, TextView cancel, ConstraintLayout container, TextInputLayout edt, TextView rename, TextView tvType) {
        super(bindingComponent, root, cancel, container, edt, rename, tvType);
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
        // The switch is empty, so observable changes never request a rebind.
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
