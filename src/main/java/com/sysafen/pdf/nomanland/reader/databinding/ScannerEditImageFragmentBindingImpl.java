/*
 * Concrete edit screen binding that passes the twenty-six views given by the caller straight to
 * the parent fields. A static table assigns thirty-one view ids to slots 1 to 31, with slot 0 left
 * for the root. No layout variables or observed fields exist, so the dirty flag only marks a
 * pending rebind. invalidateAll sets it to 0x1, hasPendingBindings tests it, and executeBindings
 * clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class ScannerEditImageFragmentBindingImpl extends ScannerEditImageFragmentBinding {

    /**
     * With slots running from 1 to 31, an array holding every listed view plus the root would need
     * 32 entries.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_cancel, 2);
        sViewsWithIds.put(R.id.tv_index, 3);
        sViewsWithIds.put(R.id.iv_done, 4);
        sViewsWithIds.put(R.id.iv_confirm, 5);
        sViewsWithIds.put(R.id.ln_pick_language, 6);
        sViewsWithIds.put(R.id.tv_selected_language, 7);
        sViewsWithIds.put(R.id.vp_img, 8);
        sViewsWithIds.put(R.id.ln_toolbar, 9);
        sViewsWithIds.put(R.id.ln_add, 10);
        sViewsWithIds.put(R.id.ln_rotate, 11);
        sViewsWithIds.put(R.id.ln_flip, 12);
        sViewsWithIds.put(R.id.ln_crop, 13);
        sViewsWithIds.put(R.id.ln_filter, 14);
        sViewsWithIds.put(R.id.ln_delete, 15);
        sViewsWithIds.put(R.id.ln_filter_child, 16);
        sViewsWithIds.put(R.id.rv_filter, 17);
        sViewsWithIds.put(R.id.editFm_adsBanner, 18);
        sViewsWithIds.put(R.id.botSheetBGLayout, 19);
        sViewsWithIds.put(R.id.botSheet, 20);
        sViewsWithIds.put(R.id.tvTitle, 21);
        sViewsWithIds.put(R.id.lnRename, 22);
        sViewsWithIds.put(R.id.edtFileName, 23);
        sViewsWithIds.put(R.id.lnPath, 24);
        sViewsWithIds.put(R.id.lnPathInside, 25);
        sViewsWithIds.put(R.id.tvParentPath, 26);
        sViewsWithIds.put(R.id.imSelectFolder, 27);
        sViewsWithIds.put(R.id.lnBtns, 28);
        sViewsWithIds.put(R.id.btnCancel, 29);
        sViewsWithIds.put(R.id.btnDone, 30);
        sViewsWithIds.put(R.id.loading_view, 31);
    }

    /**
     * The parameter list mirrors the parent constructor exactly, and views are passed through in
     * the same order without any lookup or cast.
     */
    public ScannerEditImageFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
            LinearLayout botSheet, View botSheetBGLayout, TextView btnCancel, TextView btnDone,
            IkmWidgetAdView editFmAdsBanner, TextInputEditText edtFileName, ImageView ivBack,
            ImageView ivCancel, TextView ivConfirm, ImageView ivDone, LinearLayout lnAdd, LinearLayout lnCrop,
            LinearLayout lnDelete, LinearLayout lnFilter, LinearLayout lnFilterChild, LinearLayout lnFlip,
            LinearLayout lnPathInside, LinearLayout lnPickLanguage, LinearLayout lnRotate,
            LinearLayout lnToolbar, FrameLayout loadingView, RecyclerView rvFilter, TextView tvIndex,
            TextView tvParentPath, TextView tvSelectedLanguage, ViewPager2 vpImg) {
        super(bindingComponent, root, botSheet, botSheetBGLayout, btnCancel, btnDone, editFmAdsBanner,
                edtFileName, ivBack, ivCancel, ivConfirm, ivDone, lnAdd, lnCrop, lnDelete, lnFilter,
                lnFilterChild, lnFlip, lnPathInside, lnPickLanguage, lnRotate, lnToolbar, loadingView,
                rvFilter, tvIndex, tvParentPath, tvSelectedLanguage, vpImg);
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write ordered with the read in hasPendingBindings and the reset in
        // executeBindings; requestRebind sits outside it, so scheduling runs without holding the
        // lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means pending; after invalidateAll the value is 0x1, so this
            // returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as accepted and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False tells the base binding that nothing observed changed, so no rebind follows.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // This is the whole binding pass: the flag goes back to zero and no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
