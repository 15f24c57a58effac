/*
 * Concrete binding for the scanner preview layout. mapBindings finds seven child ids plus the
 * root, but only fr_abc goes to the superclass, and the root is kept in mboundView0. The
 * constructor clears the root's layout tag, registers this binding on it and calls invalidateAll.
 * After that, the dirty flag only tracks whether a pass is pending, as no expressions are
 * evaluated.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentPreviewScannerBindingImpl extends FragmentPreviewScannerBinding {

    /**
     * Gives slots 1 to 7 to the child ids; fr_abc takes slot 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_name_preview, 2);
        sViewsWithIds.put(R.id.tv_save_preview, 3);
        sViewsWithIds.put(R.id.fr_abc, 4);
        sViewsWithIds.put(R.id.rv_preview_scanner, 5);
        sViewsWithIds.put(R.id.footer_page_text, 6);
        sViewsWithIds.put(R.id.loading_view, 7);
    }
    /**
     * Holds the root FrameLayout from slot 0, whose tag is cleared in the constructor.
     */
    public final FrameLayout mboundView0;
    public long mDirtyFlags = -1L;

    public FragmentPreviewScannerBindingImpl(View root) {
        // Requests 8 entries: the root slot plus seven mapped ids.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }
    private FragmentPreviewScannerBindingImpl(View root, Object[] bindings) {
        // Slot 4 must stay in step with the fr_abc entry in sViewsWithIds, or the cast fails or
        // picks another view.
        super(null, root, (FrameLayout) bindings[4]);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
