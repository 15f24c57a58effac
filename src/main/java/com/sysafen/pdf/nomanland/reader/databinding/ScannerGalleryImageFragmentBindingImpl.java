/*
 * Concrete image-fragment binding that builds itself from a root view. It maps three view slots
 * using the static id table, then stores itself on the root view so it can be found from there.
 * Its only state is a dirty flag word: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings tests it for zero.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.pdf.nomanland.reader.R;

public final class ScannerGalleryImageFragmentBindingImpl extends ScannerGalleryImageFragmentBinding {
   /**
    * Slot table for mapBindings: rv_image goes to index 1 and loading_view to index 2.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;
   /**
    * Root FrameLayout taken from slot 0 of the mapped array.
    */
   public final FrameLayout mboundView0;

   static {
      sViewsWithIds.put(R.id.rv_image, 1);
      sViewsWithIds.put(R.id.loading_view, 2);
   }

   public ScannerGalleryImageFragmentBindingImpl(View root) {
      // The array holds three slots, the root plus the two ids in the table. For example,
      // bindings[1] is the RecyclerView found by rv_image and bindings[2] is the ProgressBar found
      // by loading_view.
      this(root, ViewDataBinding.mapBindings(null, root, 3, null, sViewsWithIds));
   }

   // Views are mapped before the superclass is set up.
   private ScannerGalleryImageFragmentBindingImpl(View root, Object[] bindings) {
      // Passes a local field count of 0 and a null binding component up.
      super(root, 0, null);
      this.mDirtyFlags = -1L;
      ProgressBar loadingView = (ProgressBar)bindings[2];
      RecyclerView imageList = (RecyclerView)bindings[1];
      this.mboundView0 = (FrameLayout)bindings[0];
      // Clears the root's tag before setRootTag stores this binding on the view.
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true until the first
      // executeBindings.
      this.invalidateAll();
   }

   @Override
   public final void executeBindings() {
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
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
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
