/*
 * Concrete activity_intro binding built from a root view. The public constructor has mapBindings
 * walk the tree into a six-slot array keyed by sViewsWithIds. The private one then casts slots
 * into the parent's fields, clears slot 0's tag, tags the root as bound and invalidates so a first
 * rebind is queued.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityIntroBindingImpl extends ActivityIntroBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each slot number here is the bindings[] index the private constructor reads: btnSkip is
        // slot 2, so it is taken from bindings[2]. Renumbering one side alone puts a view in the
        // wrong field or fails the cast.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.btnSkip, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.btnStart, 4);
        sViewsWithIds.put(R.id.layoutBanner, 5);
    }
    /**
     * All bits are set at construction, and the constructor's invalidateAll narrows the flag to
     * 0x1 before any rebind runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityIntroBindingImpl(View root) {
        // 6 is the array size: slot 0 for the root plus slots 1 to 5.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    private ActivityIntroBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (IkmWidgetAdView) bindings[5]
            , (DotsIndicator) bindings[3]
            , (ViewPager2) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
