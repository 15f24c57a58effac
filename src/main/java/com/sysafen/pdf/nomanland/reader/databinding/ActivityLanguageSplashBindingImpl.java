/*
 * Concrete activity_language_splash binding. mapBindings walks the root into an eight-slot array
 * keyed by sViewsWithIds, and the private constructor casts six slots into the parent's fields. It
 * then clears the ConstraintLayout tag in slot 0 and marks the root as bound, then invalidates so
 * a first rebind is queued. The dirty flag is the only state.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class ActivityLanguageSplashBindingImpl extends ActivityLanguageSplashBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.splashLanguageBack, 1);
        // textView2 holds slot 2 but feeds no field, so it is located during the tree walk yet
        // never cast into the binding.
        sViewsWithIds.put(R.id.textView2, 2);
        sViewsWithIds.put(R.id.splashLanguageCheck, 3);
        sViewsWithIds.put(R.id.animTutorial, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.splashLanguageRv, 6);
        sViewsWithIds.put(R.id.splashLanguageNative, 7);
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows the flag to 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLanguageSplashBindingImpl(View root) {
        // 8 is the array size: slot 0 for the root plus slots 1 to 7.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }
    private ActivityLanguageSplashBindingImpl(View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: animTutorial comes
        // first but is read from slot 4, and divider from slot 5.
        super(null, root,
            (LottieAnimationView) bindings[4],
            (View) bindings[5],
            (ImageView) bindings[1],
            (LottieAnimationView) bindings[3],
            (IkmWidgetAdView) bindings[7],
            (RecyclerView) bindings[6]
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
