/*
 * Concrete password prompt binding whose only state is a dirty flag word. invalidateAll sets it to
 * 1 and requests a rebind, executeBindings resets it, and hasPendingBindings tests it for zero.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class SodkEditorPasswordPromptBindingImpl extends SodkEditorPasswordPromptBinding {
   /**
    * Maps password_des to slot 1 and editTextDialogUserInput to slot 2.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.password_des, 1);
      sViewsWithIds.put(R.id.editTextDialogUserInput, 2);
   }

   public SodkEditorPasswordPromptBindingImpl(View root, int localFieldCount, Object bindingComponent) {
      // The caller chooses the local field count here, yet onFieldChange still handles no field.
      super(root, localFieldCount, bindingComponent);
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
      // Set under the lock so that hasPendingBindings on another thread sees the change.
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
        // No case exists, so every field change returns false and requests nothing.
        switch (localFieldId) {
        }
        return false;
    }
}
