package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Passes the ad item's view to the parent and tracks one dirty flag under the instance lock;
 * invalidateAll sets 0x1 and requests a rebind, which executeBindings answers by clearing the
 * flag.
 */
public final class HomeDetailItemAdBindingImpl extends HomeDetailItemAdBinding {
  public long mDirtyFlags;

  public HomeDetailItemAdBindingImpl(DataBindingComponent component, View view,
      IkmWidgetAdView nativeAds) {
    super(component, view, nativeAds);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // No values are bound, so clearing the flag completes the rebind.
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
        // Set before requestRebind so hasPendingBindings reports the pending rebind.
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
