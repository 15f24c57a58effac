/*
 * Concrete binding for botsheet_request_pms_storage that finds its own views. The public
 * constructor collects them into an array with mapBindings, and the private one casts each slot,
 * clears the root's tag and marks the binding dirty. After that, invalidateAll sets the flag and
 * requests a rebind, and executeBindings clears it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;

public final class BotsheetRequestPmsStorageBindingImpl extends BotsheetRequestPmsStorageBinding {
   /**
    * Each id's value is its index in the array from mapBindings. For example, tvDes maps to 1, so
    * bindings[1] is cast to TextView, while index 0 holds the root.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Set to -1 once the super constructor returns, then replaced with 1 by the invalidateAll call
    * at the end of the constructor.
    */
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.tvDes, 1);
      sViewsWithIds.put(R.id.imGuideline, 2);
      sViewsWithIds.put(R.id.tvGuideline, 3);
      sViewsWithIds.put(R.id.btnGoToSet, 4);
   }

   /**
    * Asks mapBindings for 5 slots: the root plus the four ids in the table. The null arguments
    * stand for the binding component and for included layouts.
    */
   public BotsheetRequestPmsStorageBindingImpl(View view) {
      this(view, ViewDataBinding.mapBindings(null, view, 5, null, sViewsWithIds));
   }

   // Views are mapped before the super constructor runs, so they are passed in through this constructor.
   private BotsheetRequestPmsStorageBindingImpl(View view, Object[] bindings) {
      super(view, 0, null);
      // Each slot is cast to the view type used for that id in the layout; a different type there
      // would throw ClassCastException.
      TextView btnGoToSet = (TextView)bindings[4];
      AppCompatImageView imGuideline = (AppCompatImageView)bindings[2];
      TextView tvDes = (TextView)bindings[1];
      TextView tvGuideline = (TextView)bindings[3];
      ((LinearLayout)bindings[0]).setTag(null);
      // Tags the root view with this binding so that a later lookup on the same view can find it.
      this.setRootTag(view);
      // Leaves the new binding dirty and schedules its first rebind.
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
