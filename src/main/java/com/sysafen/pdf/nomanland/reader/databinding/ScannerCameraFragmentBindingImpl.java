/*
 * Concrete camera screen binding that receives its views from the caller and passes them straight
 * to the parent constructor. A static table assigns the twelve camera view ids slots 1 to 12. Its
 * dirty flag starts at zero. Since the layout has no variables, invalidateAll sets one bit and
 * schedules a rebind, and executeBindings clears the bit without touching any view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;
import com.otaliastudios.cameraview.CameraView;

public final class ScannerCameraFragmentBindingImpl extends ScannerCameraFragmentBinding {

    /**
     * Keys are view ids, values are array slots; slot 0 is not listed because it belongs to the
     * root.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_flash, 2);
        sViewsWithIds.put(R.id.camera, 3);
        sViewsWithIds.put(R.id.vp_tab, 4);
        sViewsWithIds.put(R.id.frameLayout2, 5);
        sViewsWithIds.put(R.id.iv_img_list, 6);
        sViewsWithIds.put(R.id.iv_img_real, 7);
        sViewsWithIds.put(R.id.iv_img_real_border, 8);
        sViewsWithIds.put(R.id.tv_img_count, 9);
        sViewsWithIds.put(R.id.iv_take_pic, 10);
        sViewsWithIds.put(R.id.tv_next, 11);
        sViewsWithIds.put(R.id.banner_ads_camera, 12);
    }

    public ScannerCameraFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
            IkmWidgetAdView bannerAdsCamera, CameraView camera, FrameLayout frameLayout2, ImageView ivBack,
            ImageView ivFlash, ImageView ivImgList, ImageView ivImgReal, ImageView ivImgRealBorder,
            ImageView ivTakePic, TextView tvImgCount, TextView tvNext, ViewPager2 vpTab) {
        super(bindingComponent, root, bannerAdsCamera, camera, frameLayout2, ivBack, ivFlash, ivImgList,
                ivImgReal, ivImgRealBorder, ivTakePic, tvImgCount, tvNext, vpTab);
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
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, but the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to zero makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
