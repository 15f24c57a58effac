/*
 * Binds home_fragment, whose root LinearLayout holds an included home_fragment_content layout and
 * an ad widget. The static tables tell mapBindings that slot 1 is the include and slot 2 the ad
 * view. The constructor links the include as a contained binding. After that, each binding pass,
 * pending check and invalidation is forwarded to the include, so the two act as one binding.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;


import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class HomeFragmentBindingImpl extends HomeFragmentBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes = includes;
        // Index 0 of these tables is the parent slot, the root; its single include,
        // home_fragment_content, is bound into slot 1.
        includes.layouts[0] = new String[]{"home_fragment_content"};
        includes.indexes[0] = new int[]{1};
        includes.layoutIds[0] = new int[]{R.layout.home_fragment_content};
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 2 is for the ad view id, because slot 1 is taken by the include.
        sparseIntArray.put(R.id.homeFragment_adsBanner, 2);
    }

    public HomeFragmentBindingImpl(View view) {
        // A size of 3 covers slots 0 to 2.
        this(view, ViewDataBinding.mapBindings(null, view, 3, sIncludes, sViewsWithIds));
    }

    private HomeFragmentBindingImpl(View view, Object[] bindings) {
        super(null, view, (IkmWidgetAdView) bindings[2], (HomeFragmentContentBinding) bindings[1]);
        this.mDirtyFlags = -1L;
        // Links the inner binding to this one, so it takes part in this binding's lifecycle.
        if (this.homeFragmentContent != null) {
            setContainedBinding(this.homeFragmentContent);
        }
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        // Must come last, because invalidateAll reaches into homeFragmentContent, which the super
        // call assigns.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // The include's pass runs after this binding's flag is cleared, inside the same pass.
        executeBindingsOn(this.homeFragmentContent);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the include has work.
        if (this.homeFragmentContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value reads as pending; executeBindings resets it to 0.
            this.mDirtyFlags = 2L;
        }
        // Invalidates the include too, so both are dirty when the scheduled pass runs.
        this.homeFragmentContent.invalidateAll();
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
