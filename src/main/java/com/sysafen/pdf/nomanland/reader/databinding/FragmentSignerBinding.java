package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Views of the signer screen: an ad banner, a container, a floating button and a list. Each field
 * is final and set once, from the constructor.
 */
public abstract class FragmentSignerBinding extends ViewDataBinding {
  public final IkmWidgetAdView fragmentSignerAdsBanner;

  public final ConstraintLayout fragmentSignerContainer;

  public final FloatingActionButton fragmentSignerFloatingActionButton;

  public final RecyclerView fragmentSignerRcv;

  /**
   * Subclasses pass these arguments by position, so their order here must not change.
   */
  public FragmentSignerBinding(DataBindingComponent component, View view,
      IkmWidgetAdView fragmentSignerAdsBanner, ConstraintLayout fragmentSignerContainer,
      FloatingActionButton fragmentSignerFloatingActionButton, RecyclerView fragmentSignerRcv) {
    super(view, 0, component);
    this.fragmentSignerAdsBanner = fragmentSignerAdsBanner;
    this.fragmentSignerContainer = fragmentSignerContainer;
    this.fragmentSignerFloatingActionButton = fragmentSignerFloatingActionButton;
    this.fragmentSignerRcv = fragmentSignerRcv;
  }
}
