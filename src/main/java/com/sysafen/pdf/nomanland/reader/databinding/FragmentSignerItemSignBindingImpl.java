/*
 * Passes the signature item's four views to the parent and keeps a one-bit dirty flag guarded by
 * the instance lock. invalidateAll marks the flag and requests a rebind, and executeBindings
 * clears it with nothing else to do. hasPendingBindings is true from an invalidation until the
 * next executeBindings.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentSignerItemSignBindingImpl extends FragmentSignerItemSignBinding {
  /**
   * Maps the frame, signature image and close icon ids to slots 1, 2 and 3.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  public FragmentSignerItemSignBindingImpl(DataBindingComponent component, View view,
      ConstraintLayout container, ImageView closeImage, ImageView signImage,
      FrameLayout signImageContainer) {
    super(component, view, container, closeImage, signImage, signImageContainer);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Only the flag is reset here; no view values are set.
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        // Any nonzero flag counts as pending.
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Setting the flag before requestRebind keeps hasPendingBindings true until the rebind
        // runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentSignerItem_imgSignContainer, 1);
    sViewsWithIds.put(R.id.fragmentSignerItem_imgSign, 2);
    sViewsWithIds.put(R.id.fragmentSignerItem_imgClose, 3);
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
