/*
 * Turns an inflated main layout root into a binding. A static table gives each view id an array
 * slot, and mapBindings collects the views into those slots. The private constructor keeps slot 1
 * as the container, then registers itself on the root. With no variables or observed fields, the
 * dirty flag only records that a rebind is pending, and executeBindings just clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysafen.pdf.nomanland.reader.R;

public final class MainLayoutActivityBindingImpl extends MainLayoutActivityBinding {

    /**
     * Maps view ids to slots in the array from mapBindings; slot 0 is kept for the root, so these
     * ids take slots 1 to 19.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainFrameLayoutContainer, 1);
        sViewsWithIds.put(R.id.selectPasteView_containerView, 2);
        sViewsWithIds.put(R.id.selectPasteView_pasteContainer, 3);
        sViewsWithIds.put(R.id.selectPasteView_pasteIcon, 4);
        sViewsWithIds.put(R.id.selectPasteView_pasteTitle, 5);
        sViewsWithIds.put(R.id.selectPasteView_createContainer, 6);
        sViewsWithIds.put(R.id.selectPasteView_createIcon, 7);
        sViewsWithIds.put(R.id.selectPasteView_createTitle, 8);
        sViewsWithIds.put(R.id.selectPasteView_cancelContainer, 9);
        sViewsWithIds.put(R.id.selectPasteView_cancelIcon, 10);
        sViewsWithIds.put(R.id.selectPasteView_cancelTitle, 11);
        sViewsWithIds.put(R.id.main_loadingContainer, 12);
        sViewsWithIds.put(R.id.circularProgressIndicator, 13);
        sViewsWithIds.put(R.id.homeLoading_openAds, 14);
        sViewsWithIds.put(R.id.homeLoadingProgress_container, 15);
        sViewsWithIds.put(R.id.homeLoadingProgress_title, 16);
        sViewsWithIds.put(R.id.homeLoadingProgress_des, 17);
        sViewsWithIds.put(R.id.homeLoadingProgress_progressBar, 18);
        sViewsWithIds.put(R.id.homeLoadingProgress_tvProgress, 19);
    }

    public MainLayoutActivityBindingImpl(@NonNull View root) {
        // A size of 20 covers the root's slot 0 plus the 19 slots in the table.
        this(root, mapBindings(null, root, 20, null, sViewsWithIds));
    }
    private MainLayoutActivityBindingImpl(View root, Object[] bindings) {
        // Slot 0 must be a RelativeLayout and slot 1 a FrameLayout, or the casts here throw
        // ClassCastException.
        super(null, root
            , (android.widget.FrameLayout) bindings[1]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers run once super returns, so mDirtyFlags holds all ones at this point;
        // this call sets it to 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true comes back for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
