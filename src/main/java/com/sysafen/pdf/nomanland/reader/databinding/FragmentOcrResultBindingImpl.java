/*
 * Builds the binding for the OCR result screen by walking the inflated tree once with mapBindings
 * and passing the found views to the superclass by slot. No expressions are evaluated. mDirtyFlags
 * only records whether a pass is pending: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentOcrResultBindingImpl extends FragmentOcrResultBinding {

    /**
     * Maps each view id to its slot in the mapBindings array. Slot 0 is the root, so the ids fill
     * slots 1 to 10 and the array needs 11 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_finish, 2);
        sViewsWithIds.put(R.id.tv_save, 3);
        sViewsWithIds.put(R.id.vp_result, 4);
        sViewsWithIds.put(R.id.iv_left, 5);
        sViewsWithIds.put(R.id.tv_indicator, 6);
        sViewsWithIds.put(R.id.iv_right, 7);
        sViewsWithIds.put(R.id.ln_copy, 8);
        sViewsWithIds.put(R.id.ln_edit, 9);
        sViewsWithIds.put(R.id.ln_share, 10);
    }
    
    public long mDirtyFlags = -1L;


    public FragmentOcrResultBindingImpl(View root) {
        this(root, bindViews(root));
    }

    private FragmentOcrResultBindingImpl(View root, Object[] bindings) {
        // Each index must match sViewsWithIds, e.g. slot 4 is vp_result. A wrong index hands over
        // the wrong view or throws ClassCastException.
        super(null, root, (ImageView) bindings[1], (ImageView) bindings[5], (ImageView) bindings[7],
                (LinearLayout) bindings[8], (LinearLayout) bindings[9], (LinearLayout) bindings[10],
                (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[3],
                (ViewPager2) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view, after the root's own layout tag was cleared just
        // above.
        setRootTag(root);
        invalidateAll();
    }
    
    private static Object[] bindViews(View root)
    {
        final Object[] bindings = ViewDataBinding.mapBindings(null, root, 11, null, sViewsWithIds);
        return bindings;
    }

    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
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
            mDirtyFlags = 0;
        }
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
