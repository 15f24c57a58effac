package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class MainLayoutActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFrameLayoutContainer;

  public MainLayoutActivityBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout mainFrameLayoutContainer) {
    // Zero observed local fields, so no observable ever reaches onFieldChange in the Impl.
    super(_bindingComponent, _root, 0);
    this.mainFrameLayoutContainer = mainFrameLayoutContainer;
  }
}
