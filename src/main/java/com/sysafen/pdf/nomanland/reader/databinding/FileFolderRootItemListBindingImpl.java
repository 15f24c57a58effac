/*
 * Concrete binding for the three-view layout declared in its parent. It forwards the views to the
 * parent constructor and keeps only a dirty flag. invalidateAll sets the flag and schedules a
 * rebind. executeBindings clears it, and hasPendingBindings tests it. Each of these runs under the
 * instance lock. No variables or observed fields exist, so a rebind changes no view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.sysafen.pdf.nomanland.reader.R;

public final class FileFolderRootItemListBindingImpl extends FileFolderRootItemListBinding {

    /**
     * Maps two view IDs, the icon and the name text, to slots 1 and 2 of the mapped view array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at 0. invalidateAll writes 1 and executeBindings writes 0, so any non-zero value
     * means a rebind is waiting.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the same lock that guards the writes, so a half-written long is never
            // seen.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind, so the pass it schedules sees pending work.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.fileItemIcon, 1);
        sViewsWithIds.put(R.id.fileItemFolderName, 2);
    }

    public FileFolderRootItemListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root,
            android.widget.LinearLayout fileFragmentStorage, android.widget.TextView fileItemFolderName,
            android.widget.ImageView fileItemIcon) {
        // The arguments are passed through unchanged and in the same order the parent expects.
        super(bindingComponent, root, fileFragmentStorage,
                fileItemFolderName, fileItemIcon);
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any variable ID and reports success, but stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every field change returns false and triggers no rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
