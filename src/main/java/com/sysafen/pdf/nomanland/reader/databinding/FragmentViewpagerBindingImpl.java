package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

/**
 * Passes the pager page's image to the parent and tracks one dirty flag under the instance lock;
 * invalidateAll sets 0x1 and requests a rebind, and executeBindings only clears it.
 */
public final class FragmentViewpagerBindingImpl extends FragmentViewpagerBinding {
  public long mDirtyFlags;

  public FragmentViewpagerBindingImpl(DataBindingComponent component, View view,
      ImageView introImage) {
    super(component, view, introImage);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Clearing is the whole rebind, as no expressions are bound.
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
        // Set before requestRebind so hasPendingBindings stays true until the rebind runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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
