package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the container. The banner and list ids mapped in the subclass have no fields here.
 */
public abstract class HomeAllFragmentBinding extends ViewDataBinding {
  public final LinearLayout homeAllFragmentContainer;

  public HomeAllFragmentBinding(DataBindingComponent component, View view,
      LinearLayout homeAllFragmentContainer) {
    super(view, 0, component);
    this.homeAllFragmentContainer = homeAllFragmentContainer;
  }
}
