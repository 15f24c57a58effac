/*
 * Concrete binding for custom_dialog that keeps only a dirty flag: invalidateAll sets it and
 * requests a rebind, and executeBindings clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class CustomDialogBindingImpl extends CustomDialogBinding {
   /**
    * Holds the single dialog_button id at slot 1.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.dialog_button, 1);
   }

   /**
    * Forwards its arguments unchanged and leaves the flag at 0.
    */
   public CustomDialogBindingImpl(View view, int localFieldCount, Object bindingComponent) {
      super(view, localFieldCount, bindingComponent);
   }

   @Override
   public final void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   /**
    * True only between an invalidateAll and the next executeBindings.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
    /**
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No cases in the switch, so every field change returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
