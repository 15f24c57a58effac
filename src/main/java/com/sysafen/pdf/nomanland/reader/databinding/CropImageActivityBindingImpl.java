/*
 * Concrete binding for crop_image_activity whose only state is a dirty flag. invalidateAll sets
 * the flag and requests a rebind, executeBindings clears it, and neither one updates a view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.utils.icrop.CropImageView;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseItemBottomEdit;

public final class CropImageActivityBindingImpl extends CropImageActivityBinding {
   /**
    * Maps the four view ids to slots 1 to 4, the same four views the constructor takes.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts at 0 because the constructor does not mark the binding dirty.
    */
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.adsBanner, 1);
      sViewsWithIds.put(R.id.cropImageView, 2);
      sViewsWithIds.put(R.id.cropImage_itemCrop, 3);
      sViewsWithIds.put(R.id.cropImage_itemRotate, 4);
   }

   public CropImageActivityBindingImpl(DataBindingComponent component, View view, IkmWidgetAdView adsBanner, BaseItemBottomEdit cropImageItemCrop, BaseItemBottomEdit cropImageItemRotate, CropImageView cropImageView) {
      super(component, view, adsBanner, cropImageItemCrop, cropImageItemRotate, cropImageView);
   }

   /**
    * Clearing the flag under the lock is the whole rebind, since nothing is bound.
    */
   @Override
   public final void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   /**
    * Both results are returned inside the lock, so the check and the answer use the same flag
    * value.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }

         return false;
      }
   }

   /**
    * Sets the flag before asking for a rebind, so the pending state is visible right away.
    */
   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
    /**
     * Returns true for any id and keeps no value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The empty switch handles no field, so every change returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
