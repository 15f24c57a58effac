/*
 * Concrete binding for the password screen. It resolves the views in one tree walk via
 * mapBindings, passes them to the superclass in its parameter order, tags the root and schedules a
 * first pass. No expressions are bound. The dirty flag only tracks whether a pass is pending, with
 * invalidateAll setting it, executeBindings clearing it and hasPendingBindings reading it, all
 * under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentPasswordBindingImpl extends FragmentPasswordBinding {

    /**
     * Gives the twelve child ids slots 1 to 12, with the root in slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ln_old_password, 1);
        sViewsWithIds.put(R.id.ed_pass_0, 2);
        sViewsWithIds.put(R.id.iv_eye_0, 3);
        sViewsWithIds.put(R.id.tv_pass_des_0, 4);
        sViewsWithIds.put(R.id.ed_pass_1, 5);
        sViewsWithIds.put(R.id.iv_eye_1, 6);
        sViewsWithIds.put(R.id.tv_pass_des_1, 7);
        sViewsWithIds.put(R.id.ed_pass_2, 8);
        sViewsWithIds.put(R.id.iv_eye_2, 9);
        sViewsWithIds.put(R.id.tv_pass_des_2, 10);
        sViewsWithIds.put(R.id.tv_set_pass, 11);
        sViewsWithIds.put(R.id.bannerAds, 12);
    }
    public long mDirtyFlags = -1L;

    public FragmentPasswordBindingImpl(View root) {
        // The count 13 must cover the highest slot, 12, plus the root's slot 0.
        this(root, ViewDataBinding.mapBindings(null, root, 13, null, sViewsWithIds));
    }
    private FragmentPasswordBindingImpl(View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order. For example, bannerAds comes
        // first from slot 12 and lnOldPassword later from slot 1.
        super(null, root, (IkmWidgetAdView) bindings[12], (EditText) bindings[2], (EditText) bindings[5],
                (EditText) bindings[8], (ImageView) bindings[3], (ImageView) bindings[6],
                (ImageView) bindings[9], (LinearLayout) bindings[1], (TextView) bindings[7],
                (TextView) bindings[10], (TextView) bindings[11]);
        ((NestedScrollView) bindings[0]).setTag(null);
        // Registers this binding on the root after its layout tag was cleared, so the view maps
        // back to this instance.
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
