/*
 * Concrete binding for the open-file dialog that receives every view already resolved through its
 * constructor. It does not walk the tree, tag the root or call invalidateAll on creation.
 * mDirtyFlags starts at 0, so hasPendingBindings reports false until invalidateAll sets it to 1
 * and requests a rebind. executeBindings evaluates nothing and just clears the flag, each step
 * under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentOpenFileDialogBindingImpl extends FragmentOpenFileDialogBinding {

    /**
     * Assigns slots 1 to 8 to the dialog's child view ids, keeping slot 0 for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.last_app_image, 1);
        sViewsWithIds.put(R.id.last_app_title, 2);
        sViewsWithIds.put(R.id.open_as_button, 3);
        sViewsWithIds.put(R.id.always_button, 4);
        sViewsWithIds.put(R.id.just_once_button, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.apps_list_view, 7);
        sViewsWithIds.put(R.id.openFileList_rl_loadingContainer, 8);
    }
    /**
     * Defaults to 0, so a fresh instance reports no pending pass.
     */
    public long mDirtyFlags;

    public FragmentOpenFileDialogBindingImpl(DataBindingComponent bindingComponent, View root, TextView alwaysButton,
            RecyclerView appsListView, View divider, TextView justOnceButton, ImageView lastAppImage,
            TextView lastAppTitle, ImageButton openAsButton,
            RelativeLayout openFileListRlLoadingContainer, ConstraintLayout parent) {
        super(bindingComponent, root, alwaysButton, appsListView, divider, justOnceButton,
                lastAppImage, lastAppTitle, openAsButton, openFileListRlLoadingContainer,
                parent);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public final void invalidateAll() {
        // The flag is set before requestRebind so hasPendingBindings is already true when the pass
        // is scheduled.
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
