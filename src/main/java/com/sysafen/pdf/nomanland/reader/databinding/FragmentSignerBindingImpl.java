/*
 * Forwards the four signer views to its parent and tracks a single dirty flag under the instance
 * lock. invalidateAll sets bit 0x1 and requests a rebind, and executeBindings clears it because no
 * expressions are bound. hasPendingBindings reports whether that clear has happened yet.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentSignerBindingImpl extends FragmentSignerBinding {
  /**
   * Maps the banner, list and button ids to binding slots 1, 2 and 3.
   */
  public static final SparseIntArray sViewsWithIds;

  /**
   * Zero means clean; 0x1 means a full rebind is queued by invalidateAll.
   */
  public long mDirtyFlags;

  public FragmentSignerBindingImpl(DataBindingComponent component, View view,
      IkmWidgetAdView adsBanner, ConstraintLayout container,
      FloatingActionButton floatingActionButton, RecyclerView recyclerView) {
    super(component, view, adsBanner, container, floatingActionButton, recyclerView);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Running the bindings only resets the flag, since no views here take bound values.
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
    // Called after the flag is set, so the scheduled rebind finds the pending state.
    requestRebind();
  }

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentSigner_adsBanner, 1);
    sViewsWithIds.put(R.id.fragmentSigner_rcv, 2);
    sViewsWithIds.put(R.id.fragmentSigner_floatingActionButton, 3);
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
