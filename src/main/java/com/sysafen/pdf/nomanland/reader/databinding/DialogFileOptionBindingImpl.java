/*
 * Concrete binding for the file-option dialog with no bound variables. It forwards nine views to
 * its base, keeps a static table of ten view ids, and uses one dirty bit that invalidateAll sets
 * and executeBindings clears.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogFileOptionBindingImpl extends DialogFileOptionBinding  {

    /**
     * Pairs ten view resource ids with slots 1 to 10.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dialogFileOption_container, 1);
        sViewsWithIds.put(R.id.dialogFileOption_favorite, 2);
        sViewsWithIds.put(R.id.dialogFileOption_favoriteIcon, 3);
        sViewsWithIds.put(R.id.dialogFileOption_favoriteTitle, 4);
        sViewsWithIds.put(R.id.dialogFileOption_rename, 5);
        sViewsWithIds.put(R.id.dialogFileOption_shortcut, 6);
        sViewsWithIds.put(R.id.dialogFileOption_password, 7);
        sViewsWithIds.put(R.id.dialogFileOption_share, 8);
        sViewsWithIds.put(R.id.dialogFileOption_fileDetail, 9);
        sViewsWithIds.put(R.id.dialogFileOption_delete, 10);
    }

    public DialogFileOptionBindingImpl(DataBindingComponent bindingComponent, View root,
            LinearLayout dialogFileOptionDelete, LinearLayout dialogFileOptionFavorite,
            ImageView dialogFileOptionFavoriteIcon, TextView dialogFileOptionFavoriteTitle,
            LinearLayout dialogFileOptionFileDetail, LinearLayout dialogFileOptionPassword,
            LinearLayout dialogFileOptionRename, LinearLayout dialogFileOptionShare,
            LinearLayout dialogFileOptionShortcut) {
        // The views are forwarded in the same order the base constructor declares them.
        super(bindingComponent, root, dialogFileOptionDelete, dialogFileOptionFavorite, dialogFileOptionFavoriteIcon,
                dialogFileOptionFavoriteTitle, dialogFileOptionFileDetail, dialogFileOptionPassword,
                dialogFileOptionRename, dialogFileOptionShare, dialogFileOptionShortcut);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists, so invalidating is a plain assignment followed by
                // requestRebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means invalidateAll ran since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // With no variables nothing is written to the views; the pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Answers true for any variable id even though none is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no field is observed, so the result is always false.
        switch (localFieldId) {
        }
        return false;
    }
}
