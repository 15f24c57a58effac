/*
 * Concrete data-binding class for the base fragment layout; its only binding state is a dirty
 * flag. It passes the views it receives straight to BaseFragmentBinding. The layout binds no
 * variables or observed fields, so invalidateAll marks the binding dirty and asks for a rebind,
 * and executeBindings only clears the flag. hasPendingBindings reports whether the flag is set.
 * The static table pairs each view id in the layout with a slot number.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;
import com.sysafen.pdf.nomanland.reader.base.widget.SingleTouchLayout;

public final class BaseFragmentBindingImpl extends BaseFragmentBinding {
   /**
    * Maps each view id to a slot number from 1 to 47. The static block fills it once when the
    * class loads, and every instance shares it.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Zero means nothing is pending and any other value means a rebind is due. It starts at 0
    * because the constructor never calls invalidateAll, and every read or write in this class
    * happens under synchronized(this).
    */
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.img_background, 1);
      sViewsWithIds.put(R.id.homeHeaderBackground, 2);
      sViewsWithIds.put(R.id.baseHeaderView, 3);
      sViewsWithIds.put(R.id.baseHeader_pathHeader, 4);
      sViewsWithIds.put(R.id.homeDetailFragment_recyclerviewPath, 5);
      sViewsWithIds.put(R.id.baseHeader_imSort, 6);
      sViewsWithIds.put(R.id.baseHeader_imChangeLayoutList, 7);
      sViewsWithIds.put(R.id.baseContainerLayout, 8);
      sViewsWithIds.put(R.id.frameLayoutMain, 9);
      sViewsWithIds.put(R.id.homeMain_layoutNoFile, 10);
      sViewsWithIds.put(R.id.homeMain_layoutNoFileImg, 11);
      sViewsWithIds.put(R.id.homeMain_layoutNoFileDes, 12);
      sViewsWithIds.put(R.id.homeMain_editModeView, 13);
      sViewsWithIds.put(R.id.homeMain_editModeViewShadow, 14);
      sViewsWithIds.put(R.id.homeMain_editModeNormalContainer, 15);
      sViewsWithIds.put(R.id.selectModeView_copyContainer, 16);
      sViewsWithIds.put(R.id.selectModeView_copyIcon, 17);
      sViewsWithIds.put(R.id.selectModeView_copyTitle, 18);
      sViewsWithIds.put(R.id.selectModeView_moveContainer, 19);
      sViewsWithIds.put(R.id.selectModeView_moveIcon, 20);
      sViewsWithIds.put(R.id.selectModeView_moveTitle, 21);
      sViewsWithIds.put(R.id.selectModeView_deleteContainer, 22);
      sViewsWithIds.put(R.id.selectModeView_deleteIcon, 23);
      sViewsWithIds.put(R.id.selectModeView_deleteTitle, 24);
      sViewsWithIds.put(R.id.selectModeView_renameContainer, 25);
      sViewsWithIds.put(R.id.selectModeView_renameIcon, 26);
      sViewsWithIds.put(R.id.selectModeView_renameTitle, 27);
      sViewsWithIds.put(R.id.selectModeView_moreContainer, 28);
      sViewsWithIds.put(R.id.selectModeView_moreIcon, 29);
      sViewsWithIds.put(R.id.selectModeView_moreTitle, 30);
      sViewsWithIds.put(R.id.homeMain_editModeCustomContainer, 31);
      sViewsWithIds.put(R.id.selectModeView_firstContainer, 32);
      sViewsWithIds.put(R.id.selectModeView_firstIcon, 33);
      sViewsWithIds.put(R.id.selectModeView_firstTitle, 34);
      sViewsWithIds.put(R.id.selectModeView_secondContainer, 35);
      sViewsWithIds.put(R.id.selectModeView_secondIcon, 36);
      sViewsWithIds.put(R.id.selectModeView_secondTitle, 37);
      sViewsWithIds.put(R.id.selectModeView_threeContainer, 38);
      sViewsWithIds.put(R.id.selectModeView_threeIcon, 39);
      sViewsWithIds.put(R.id.selectModeView_threeTitle, 40);
      sViewsWithIds.put(R.id.rl_loadingContainer, 41);
      sViewsWithIds.put(R.id.base_circularProgressIndicator, 42);
      sViewsWithIds.put(R.id.base_loadingProgressContainer, 43);
      sViewsWithIds.put(R.id.base_loadingProgress_title, 44);
      sViewsWithIds.put(R.id.base_loadingProgress_des, 45);
      sViewsWithIds.put(R.id.base_linearProgressIndicator, 46);
      sViewsWithIds.put(R.id.base_linearProgressIndicatorPercent, 47);
   }

   /**
    * Takes views already found in the inflated layout and hands them to BaseFragmentBinding
    * unchanged and in the same order; nothing is looked up or checked here.
    */
   public BaseFragmentBindingImpl(DataBindingComponent component, View view, BaseViewHeader header,
         CardView cardView, SingleTouchLayout singleTouchLayout, FrameLayout frameLayout, RecyclerView recyclerView,
         ImageView imageView, LinearLayout linearLayout, LinearLayout secondLinearLayout,
         ConstraintLayout constraintLayout, View childView, ConstraintLayout secondConstraintLayout,
         TextView textView, ImageView secondImageView, ConstraintLayout thirdConstraintLayout) {
      super(component, view, header, cardView, singleTouchLayout, frameLayout, recyclerView, imageView, linearLayout,
            secondLinearLayout, constraintLayout, childView, secondConstraintLayout, textView, secondImageView,
            thirdConstraintLayout);
   }

   /**
    * Runs when a requested rebind fires. With no bound expressions, its only work is clearing the
    * flag so that hasPendingBindings returns false afterwards.
    */
   @Override
   public final void executeBindings() {
      // Clearing under the lock keeps this write from interleaving with invalidateAll setting the
      // flag on another thread.
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   /**
    * Reads the flag under the same lock as the writers. For example, right after invalidateAll the
    * flag is 1 and this returns true until executeBindings resets it to 0.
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
    * The flag is set before requestRebind so that hasPendingBindings is already true while the
    * rebind waits to run.
    */
   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
    /**
     * Returns true for any variable id and drops the value, since this binding holds no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No local fields are observed, so the empty switch matches nothing and every change report
     * returns false, which requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
