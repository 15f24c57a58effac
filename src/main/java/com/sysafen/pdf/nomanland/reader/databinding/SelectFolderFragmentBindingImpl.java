/*
 * Concrete folder picker binding with nothing to bind. Its state is one dirty flag word guarded by
 * the instance lock. invalidateAll raises it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class SelectFolderFragmentBindingImpl extends SelectFolderFragmentBinding {
   /**
    * Slot table for view mapping: folderFm_folderPath gets 1, the ad banner 2, the folder list 3
    * and the select-this button 4. The refresh layout has no entry.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.folderFm_folderPath, 1);
      sViewsWithIds.put(R.id.selectFolderFragmentAdsBanner, 2);
      sViewsWithIds.put(R.id.folderFm_folderList, 3);
      sViewsWithIds.put(R.id.folderFm_selectThis, 4);
   }

   public SelectFolderFragmentBindingImpl(DataBindingComponent bindingComponent, View root, RecyclerView folderFmFolderList, RecyclerView folderFmFolderPath, SwipeRefreshLayout folderFmRefresh, TextView folderFmSelectThis, IkmWidgetAdView selectFolderFragmentAdsBanner) {
      // All five views arrive already resolved and are stored by the superclass.
      super(bindingComponent, root, folderFmFolderList, folderFmFolderPath, folderFmRefresh, folderFmSelectThis, selectFolderFragmentAdsBanner);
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
         // Any nonzero value counts as pending, whichever bits are set.
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // Raised before requestRebind, so pending work stays visible until executeBindings clears
         // it.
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
        // No fields are registered, so no change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
