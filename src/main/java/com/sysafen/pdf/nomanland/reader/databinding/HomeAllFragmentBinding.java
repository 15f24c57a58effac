package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

/**
 * Exposes the home list fragment's container as a final field, set once with no field observers.
 * The static helpers inflate that layout through DataBindingUtil, into a parent or with no parent,
 * or bind an already inflated view with the default component, returning this abstract type.
 */
public abstract class HomeAllFragmentBinding extends ViewDataBinding {
  public final LinearLayout homeAllFragmentContainer;

  public HomeAllFragmentBinding(DataBindingComponent component, View view,
      LinearLayout homeAllFragmentContainer) {
    super(component, view, 0);
    this.homeAllFragmentContainer = homeAllFragmentContainer;
  }

    public static HomeAllFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_all_fragment, root, attachToRoot);
    }

    public static HomeAllFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_all_fragment, null, false);
    }

    public static HomeAllFragmentBinding bind(View view) {
        // The cast assumes the view came from the home list fragment layout.
        return (HomeAllFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_all_fragment);
    }
}
