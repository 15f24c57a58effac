/*
 * Exposes the signer screen's ad banner, container, floating button and list as final fields, set
 * once in the constructor. The static helpers inflate the signer layout through DataBindingUtil,
 * either into a given parent or with no parent, or bind an already inflated view with the default
 * component. Each returns the layout's concrete binding typed as this abstract class.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentSignerBinding extends ViewDataBinding {
  public final IkmWidgetAdView fragmentSignerAdsBanner;

  public final ConstraintLayout fragmentSignerContainer;

  public final FloatingActionButton fragmentSignerFloatingActionButton;

  public final RecyclerView fragmentSignerRcv;

  public FragmentSignerBinding(DataBindingComponent component, View view,
      IkmWidgetAdView fragmentSignerAdsBanner, ConstraintLayout fragmentSignerContainer,
      FloatingActionButton fragmentSignerFloatingActionButton, RecyclerView fragmentSignerRcv) {
    // Zero local field observers: nothing on this screen is watched for changes.
    super(component, view, 0);
    this.fragmentSignerAdsBanner = fragmentSignerAdsBanner;
    this.fragmentSignerContainer = fragmentSignerContainer;
    this.fragmentSignerFloatingActionButton = fragmentSignerFloatingActionButton;
    this.fragmentSignerRcv = fragmentSignerRcv;
  }

    public static FragmentSignerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the new hierarchy is added to root; otherwise root only
        // supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_signer, root, attachToRoot);
    }

    public static FragmentSignerBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_signer, null, false);
    }

    public static FragmentSignerBinding bind(View view) {
        // The cast assumes the view was inflated from the signer layout.
        return (FragmentSignerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_signer);
    }
}
