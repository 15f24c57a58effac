/*
 * Concrete binding for a layout with seven mapped views. The views are handed to the parent
 * constructor, and the only state kept here is a dirty flag, because no variables or observable
 * fields are bound. invalidateAll sets the flag and schedules a rebind. executeBindings clears it.
 * hasPendingBindings reports whether it is still set. All three read or write the flag under the
 * instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;

import com.sysafen.pdf.nomanland.reader.R;

public final class FileFolderItemListBindingImpl extends FileFolderItemListBinding {

    /**
     * Maps each view ID to a slot number, 1 through 7. The data binding mapper uses these numbers
     * to place each found view in its array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Non-zero means a rebind is pending. It starts at the default 0, and 1 is the only other
     * value written here.
     */
    public long mDirtyFlags;

    /**
     * Has nothing to push into views, so a rebind only marks the binding clean again.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Runs after the lock is released and after the flag is set, so the scheduled
        // executeBindings finds pending work.
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.fileItem_folder, 1);
        sViewsWithIds.put(R.id.fileItem_folderImage, 2);
        sViewsWithIds.put(R.id.fileItem_folderName, 3);
        sViewsWithIds.put(R.id.fileItem_folderDetail, 4);
        sViewsWithIds.put(R.id.fileItem_folderDate, 5);
        sViewsWithIds.put(R.id.fileItem_folderSize, 6);
        sViewsWithIds.put(R.id.fileItem_folderOption, 7);
    }

    public FileFolderItemListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
            android.widget.LinearLayout fileItemFolder, android.widget.TextView fileItemFolderDate,
            android.widget.LinearLayout fileItemFolderDetail, android.widget.ImageView fileItemFolderImage,
            android.widget.TextView fileItemFolderName, android.widget.ImageView fileItemFolderOption,
            android.widget.TextView fileItemFolderSize) {
        super(bindingComponent, root, fileItemFolder,
                fileItemFolderDate, fileItemFolderDetail, fileItemFolderImage,
                fileItemFolderName, fileItemFolderOption, fileItemFolderSize);
    }
    /**
     * Returns true for every variable ID without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The switch has no cases, so every change notification returns false and asks for no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
