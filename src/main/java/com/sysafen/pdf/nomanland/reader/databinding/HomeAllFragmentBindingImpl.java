package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

/**
 * Passes the home list fragment's container to the parent and keeps a one-bit dirty flag under the
 * instance lock. invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
public final class HomeAllFragmentBindingImpl extends HomeAllFragmentBinding {
  /**
   * Maps the banner and list ids to slots 1 and 2; neither has a field in the parent.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  public HomeAllFragmentBindingImpl(DataBindingComponent component, View view,
      LinearLayout container) {
    super(component, view, container);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Only the flag is reset; nothing else is bound.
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
        // Flag first, then the rebind request, so the pending state is visible until the rebind
        // runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.homeAllFragment_adsBanner, 1);
    sViewsWithIds.put(R.id.homeAllFragment_rcv, 2);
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
