/*
 * Binds the premium screen layout. A static table maps 35 view ids to slots in a 36-entry array,
 * the public constructor has the data binding library walk the root view to fill that array, and
 * the private constructor hands selected slots to the parent as typed fields. Rebind bookkeeping
 * rests on one dirty-flag word guarded by the instance lock: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it. No variable is stored and no field is
 * observed, so a bind pass only resets the flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class ActivityPremiumBindingImpl extends ActivityPremiumBinding  {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so ids start at 1,
     * and the highest slot, 35, fixes the array size of 36 passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activityPremium_topContainer, 1);
        sViewsWithIds.put(R.id.activityPremium_title, 2);
        sViewsWithIds.put(R.id.activityPremium_des, 3);
        sViewsWithIds.put(R.id.activityPremium_btnClose, 4);
        sViewsWithIds.put(R.id.activityPremium_bottomAction, 5);
        sViewsWithIds.put(R.id.activityPremium_subTitle, 6);
        sViewsWithIds.put(R.id.activityPremium_subOne, 7);
        sViewsWithIds.put(R.id.activityPremium_subOneTitle, 8);
        sViewsWithIds.put(R.id.activityPremium_subOneAmount, 9);
        sViewsWithIds.put(R.id.activityPremium_subTwo, 10);
        sViewsWithIds.put(R.id.activityPremium_subTwoTitle, 11);
        sViewsWithIds.put(R.id.activityPremium_subTwoAmount, 12);
        sViewsWithIds.put(R.id.activityPremium_subTwoAmountSale, 13);
        sViewsWithIds.put(R.id.view, 14);
        sViewsWithIds.put(R.id.activityPremium_saleContainer, 15);
        sViewsWithIds.put(R.id.activityPremium_saleIcon, 16);
        sViewsWithIds.put(R.id.activityPremium_saleTitle, 17);
        sViewsWithIds.put(R.id.activityPremium_saleData, 18);
        sViewsWithIds.put(R.id.activityPremium_subThree, 19);
        sViewsWithIds.put(R.id.activityPremium_subThreeTitle, 20);
        sViewsWithIds.put(R.id.activityPremium_subThreeAmount, 21);
        sViewsWithIds.put(R.id.activityPremium_contentContainer, 22);
        sViewsWithIds.put(R.id.activityPremium_contentTitle, 23);
        sViewsWithIds.put(R.id.activityPremium_removeAds, 24);
        sViewsWithIds.put(R.id.activityPremium_darkMode, 25);
        sViewsWithIds.put(R.id.activityPremium_sign, 26);
        sViewsWithIds.put(R.id.activityPremium_pdfEdit, 27);
        sViewsWithIds.put(R.id.activityPremium_docPdf, 28);
        sViewsWithIds.put(R.id.activityPremium_pdfScan, 29);
        sViewsWithIds.put(R.id.activityPremium_ocr, 30);
        sViewsWithIds.put(R.id.activityPremium_desTrial, 31);
        sViewsWithIds.put(R.id.activityPremium_btnTrial, 32);
        sViewsWithIds.put(R.id.activityPremium_trialDes, 33);
        sViewsWithIds.put(R.id.activityPremium_shimmer_container, 34);
        sViewsWithIds.put(R.id.activityPremium_loadingBtn, 35);
    }

    public ActivityPremiumBindingImpl(View root) {
        // mapBindings walks the tree under root and puts each view whose id is in sViewsWithIds at
        // its mapped slot. The count 36 must stay one above the largest slot, 35.
        this(root, ViewDataBinding.mapBindings(null, root, 36, null, sViewsWithIds));
    }
    private ActivityPremiumBindingImpl(View root, Object[] bindings) {
        // Passes only the slots the parent keeps as fields, in the parent constructor's parameter
        // order. For example, slot 14 (R.id.view) goes first and slot 35, the ProgressBar, goes
        // fifth. Slots such as 1–3 are filled but not kept.
        super(null, root
            , (View) bindings[14]
            , (TextView) bindings[4]
            , (TextView) bindings[32]
            , (TextView) bindings[31]
            , (ProgressBar) bindings[35]
            , (TextView) bindings[18]
            , (FrameLayout) bindings[34]
            , (View) bindings[7]
            , (TextView) bindings[9]
            , (View) bindings[19]
            , (TextView) bindings[21]
            , (View) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[33]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Clears the root ConstraintLayout's plain tag first, then records this binding on the
        // root view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, the one flag this binding uses; any non-zero value counts as a
                // pending pass.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the pass it schedules ends in executeBindings.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. Reading inside the lock lets this see a write made by
            // invalidateAll on another thread.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Nothing is bound from variables, so a pass only clears the flags. After that,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all 64 bits set, so the binding reads as pending from creation. The
     * constructor's invalidateAll then narrows it to bit 0.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Stores nothing and returns true for every variableId and value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The switch has no cases, so every field change returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
