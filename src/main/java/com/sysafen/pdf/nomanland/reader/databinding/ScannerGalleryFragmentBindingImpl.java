/*
 * Concrete scanner gallery binding whose only state is one dirty flag word guarded by the instance
 * lock. invalidateAll sets the flag and requests a rebind, executeBindings resets it to zero, and
 * hasPendingBindings reports whether it is nonzero. No variables or observable fields are bound,
 * so a rebind changes no view. The static table pairs layout view ids with slot indexes for view
 * mapping.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class ScannerGalleryFragmentBindingImpl extends ScannerGalleryFragmentBinding {
   /**
    * Maps each view id to a slot in the mapped-view array, from 1 for flHeader up to 13 for
    * rcSelectedImages. No id is given slot 0.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * 0 means up to date and 1 means invalidated. It is read and written only inside synchronized
    * blocks.
    */
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.flHeader, 1);
      sViewsWithIds.put(R.id.iv_back, 2);
      sViewsWithIds.put(R.id.tvTitle, 3);
      sViewsWithIds.put(R.id.rcListAlbum, 4);
      sViewsWithIds.put(R.id.bannerAds_container, 5);
      sViewsWithIds.put(R.id.rcImages, 6);
      sViewsWithIds.put(R.id.layoutNoFile, 7);
      sViewsWithIds.put(R.id.layoutNoFileImg, 8);
      sViewsWithIds.put(R.id.layoutNoFileDes, 9);
      sViewsWithIds.put(R.id.lnlSelectedImages, 10);
      sViewsWithIds.put(R.id.txtSelectedPhoto, 11);
      sViewsWithIds.put(R.id.btnDone, 12);
      sViewsWithIds.put(R.id.rcSelectedImages, 13);
   }

   public ScannerGalleryFragmentBindingImpl(DataBindingComponent bindingComponent, View root, IkmWidgetAdView bannerAdsContainer, TextView btnDone, ImageView ivBack, ConstraintLayout layoutNoFile, RecyclerView rcImages, RecyclerView rcListAlbum, RecyclerView rcSelectedImages, TextView txtSelectedPhoto) {
      super(bindingComponent, root, bannerAdsContainer, btnDone, ivBack, layoutNoFile, rcImages, rcListAlbum, rcSelectedImages, txtSelectedPhoto);
   }

   @Override
   public final void executeBindings() {
      // Nothing is pushed to views, so running the bindings only marks this binding clean. The
      // lock keeps the reset in step with invalidateAll called from another thread.
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // The flag is raised before requestRebind, so hasPendingBindings reports true until
         // executeBindings runs.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports any variable id as set without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so there is no case to handle and false is returned for every
        // change.
        switch (localFieldId) {
        }
        return false;
    }
}
