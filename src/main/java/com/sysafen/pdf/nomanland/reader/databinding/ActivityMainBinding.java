package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the loading-ad frame and the main container. No fields are observed.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
   public final FrameLayout baseLoadingAd;
   public final FrameLayout mainFrameLayoutContainer;

   public ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout baseLoadingAd,
         FrameLayout mainFrameLayoutContainer) {
      super(_bindingComponent, _root, 0);
      this.baseLoadingAd = baseLoadingAd;
      this.mainFrameLayoutContainer = mainFrameLayoutContainer;
   }
}
