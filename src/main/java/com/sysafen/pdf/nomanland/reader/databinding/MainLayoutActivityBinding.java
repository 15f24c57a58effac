/*
 * Exposes the main activity layout as a binding with one typed view, the FrameLayout container,
 * and static methods that inflate that layout or bind a root already inflated from it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class MainLayoutActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFrameLayoutContainer;

  public MainLayoutActivityBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout mainFrameLayoutContainer) {
    // Passing zero tells the base binding there are no observable fields to track.
    super(_bindingComponent, _root, 0);
    this.mainFrameLayoutContainer = mainFrameLayoutContainer;
  }

    public static MainLayoutActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.main_layout_activity, root, attachToRoot);
    }

    public static MainLayoutActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not resolved and the view is not
        // attached anywhere.
        return DataBindingUtil.inflate(inflater, R.layout.main_layout_activity, null, false);
    }

    public static MainLayoutActivityBinding bind(View view) {
        return (MainLayoutActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_layout_activity);
    }
}
