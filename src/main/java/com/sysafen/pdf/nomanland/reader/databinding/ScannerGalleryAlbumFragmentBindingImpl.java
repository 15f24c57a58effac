/*
 * Concrete album binding that collects the layout's views by id and keeps its FrameLayout root as
 * mboundView0; with no variables, its dirty flag only marks that a rebind is pending.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysafen.pdf.nomanland.reader.R;

public final class ScannerGalleryAlbumFragmentBindingImpl extends ScannerGalleryAlbumFragmentBinding {

    /**
     * rv_image takes slot 1 and loading_view slot 2, leaving slot 0 for the root.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_image, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ScannerGalleryAlbumFragmentBindingImpl(@NonNull View root) {
        // An array size of 3 covers the root plus the two mapped slots.
        this(root, mapBindings(null, root, 3, null, sViewsWithIds));
    }
    private ScannerGalleryAlbumFragmentBindingImpl(View root, Object[] bindings) {
        super(root, 0, null);
        // The root in slot 0 must be a FrameLayout or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers set mDirtyFlags to all ones once super returned; this resets it to
        // 0x1 and schedules a rebind.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
