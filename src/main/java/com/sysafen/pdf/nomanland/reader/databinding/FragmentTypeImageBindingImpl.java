/*
 * Builds the image preview binding from an inflated root by mapping its views into a six-slot
 * array, with no included layouts, and passes them to the parent. A one-word dirty flag under the
 * instance lock tracks whether a rebind is due. The constructor ends with invalidateAll, so a new
 * binding starts with a rebind pending.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentTypeImageBindingImpl extends FragmentTypeImageBinding {
  public static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1 so every bit reads dirty until the constructor's invalidateAll sets it to 0x1.
   */
  public long mDirtyFlags = -1L;

  public FragmentTypeImageBindingImpl(View root) {
    // Six slots: 0 is the root LinearLayout and 1 to 5 are the ids listed in the static block;
    // null means no included layouts.
    this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
  }

  private FragmentTypeImageBindingImpl(View root, Object[] bindings) {
    // Slots go to the parent by id: 5 banner, 3 OCR text, 2 page text, 4 scanner text, 1 pager.
    super(null, root, (IkmWidgetAdView) bindings[5], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (ViewPager2) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view so DataBindingUtil can return it for that view.
    setRootTag(root);
    // Queues the first rebind, which clears the flag left at -1 by the field initializer.
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vp_preview, 1);
    sViewsWithIds.put(R.id.tv_preview_page, 2);
    sViewsWithIds.put(R.id.tv_ocr, 3);
    sViewsWithIds.put(R.id.tv_scanner, 4);
    sViewsWithIds.put(R.id.ln_preview_banner, 5);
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
