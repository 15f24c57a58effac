/*
 * Concrete tab item binding that tracks only a dirty flag. invalidateAll sets it to 1 and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports whether it is nonzero. No
 * variable or field change reaches the views.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class ScannerItemTabBindingImpl extends ScannerItemTabBinding {
   /**
    * Maps tab_name to slot 1 and iv_dot to slot 2 of the mapped-view array.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.tab_name, 1);
      sViewsWithIds.put(R.id.iv_dot, 2);
   }

   public ScannerItemTabBindingImpl(DataBindingComponent bindingComponent, View root, LinearLayout frCtr) {
      // The container arrives already resolved, so no view lookup happens here.
      super(bindingComponent, root, frCtr);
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
        // With no registered fields, no change is handled and false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
