/*
 * Builds the share screen binding from an inflated root by mapping its tagged and id-carrying
 * views into a ten-slot array, then hands the slots to the parent constructor. The included grid
 * item is treated as a child binding: it is registered at construction, invalidated with this
 * binding, run from executeBindings and consulted by hasPendingBindings. The static block fills
 * sIncludes and sViewsWithIds, and class initialization finishes it before any constructor can
 * read them.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;


import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentShareBindingImpl extends FragmentShareBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1, so every bit reads as dirty until the constructor's invalidateAll replaces it
   * with 0x2.
   */
  public long mDirtyFlags = -1L;

  public FragmentShareBindingImpl(View root) {
    // Ten slots: 0 is the root LinearLayout, 1 the preview container, 2 the included grid binding,
    // and 3 to 9 the id-mapped views listed in the static block.
    this(root, ViewDataBinding.mapBindings(null, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentShareBindingImpl(View root, Object[] bindings) {
    // Slot 7 is mapped from textView3 but never passed on, so it gets no field.
    super(null, root, (FrameLayout) bindings[9], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (HomeLayoutDetailItemGridBinding) bindings[2], (LinearLayout) bindings[1], (LinearLayout) bindings[3], (RecyclerView) bindings[8]);
    ViewDataBinding docInclude = this.lnDocInclude;
    if (docInclude != null) {
      // Registering the child routes its rebind requests through this binding.
      setContainedBinding(docInclude);
    }
    // Clearing the tags drops the markers that mapBindings used to find these views.
    this.lnPreviewDoc.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view so DataBindingUtil can find it from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // This binding has no expressions of its own, so its only work is running the included grid's
    // pending bindings.
    executeBindingsOn(lnDocInclude);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending rebind in the included grid counts as pending here too, even when this binding's
    // own flag is clear.
    if (lnDocInclude.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The included grid is invalidated as well, so a full rebind of this screen also refreshes it.
    lnDocInclude.invalidateAll();
    requestRebind();
  }

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // The included home_layout_detail_item_grid layout sits inside view 1 and is bound at index 2
    String[] includedLayouts = new String[] {"home_layout_detail_item_grid"};
    int[] includedIndexes = new int[] {2};
    int[] includedLayoutIds = new int[] {R.layout.home_layout_detail_item_grid};
    // Index 1 is the slot of the parent view that holds the include, matching the preview
    // container passed to the constructor.
    sIncludes.layouts[1] = includedLayouts;
    sIncludes.indexes[1] = includedIndexes;
    sIncludes.layoutIds[1] = includedLayoutIds;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ln_toolbar, 3);
    sViewsWithIds.put(R.id.iv_back, 4);
    sViewsWithIds.put(R.id.iv_home, 5);
    sViewsWithIds.put(R.id.iv_top_crop, 6);
    sViewsWithIds.put(R.id.textView3, 7);
    sViewsWithIds.put(R.id.rv_share_app, 8);
    sViewsWithIds.put(R.id.flContainerAds, 9);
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
