/*
 * Concrete binding for base_home_fragment whose only state is a dirty flag. invalidateAll sets the
 * flag and requests a rebind, executeBindings clears it without touching any view, and
 * hasPendingBindings reports it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.custom.CustomRecyclerView;

public final class BaseHomeFragmentBindingImpl extends BaseHomeFragmentBinding {
   /**
    * Maps the ad banner id to slot 1 and the recycler view id to slot 2; the static block fills it
    * once for all instances.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts at 0 because the constructor does not call invalidateAll, so no rebind is pending
    * until that call.
    */
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.homeChild_adsBanner, 1);
      sViewsWithIds.put(R.id.homeChild_rcv, 2);
   }

   public BaseHomeFragmentBindingImpl(DataBindingComponent component, View view, IkmWidgetAdView homeChildAdsBanner, LinearLayout homeChildContainer, CustomRecyclerView homeChildRcv) {
      super(component, view, homeChildAdsBanner, homeChildContainer, homeChildRcv);
   }

   /**
    * Clearing the flag is the whole rebind, since no expression is bound.
    */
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

   /**
    * Setting the flag before requestRebind keeps hasPendingBindings true while the rebind waits.
    */
   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
    /**
     * Returns true for any id without storing a value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The empty switch handles no field id, so every call returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
