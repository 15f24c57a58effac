/*
 * Concrete binding for the scan-result screen. The constructor walks the tree once via
 * mapBindings, hands six of the seven mapped views to the superclass, clears the root
 * NestedScrollView's layout tag, registers itself on the root and calls invalidateAll. No
 * expressions are evaluated. mDirtyFlags only marks whether a pass is pending, guarded by the
 * instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentScanPdfResultBindingImpl extends FragmentScanPdfResultBinding {

    /**
     * Gives slots 1 to 7 to the child ids, with slot 0 holding the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgThumb, 1);
        sViewsWithIds.put(R.id.edtFileName, 2);
        sViewsWithIds.put(R.id.lnSaveToGallery, 3);
        sViewsWithIds.put(R.id.tvSaveToGallery, 4);
        sViewsWithIds.put(R.id.lnShare, 5);
        sViewsWithIds.put(R.id.lnGoHome, 6);
        sViewsWithIds.put(R.id.bottomNative, 7);
    }
    public long mDirtyFlags = -1L;

    public FragmentScanPdfResultBindingImpl(View root) {
        // 8 entries cover the root plus the highest slot, 7.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }
    private FragmentScanPdfResultBindingImpl(View root, Object[] bindings) {
        // Order follows the superclass parameters, not the slots. For example, bottomNative comes
        // first from slot 7 and imgThumb comes from slot 1.
        super(null, root, (IkmWidgetAdView) bindings[7], (TextView) bindings[2], (ImageView) bindings[1],
                (LinearLayout) bindings[6], (LinearLayout) bindings[5], (TextView) bindings[4]);
        ((NestedScrollView) bindings[0]).setTag(null);
        // Registers this binding on the root view after its layout tag was cleared.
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
