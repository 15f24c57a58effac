package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.view.custom.CustomRecyclerView;

/**
 * Holds the three views of the home child layout. The fields are final and set once.
 */
public abstract class BaseHomeFragmentBinding extends ViewDataBinding {
   public final IkmWidgetAdView homeChildAdsBanner;
   public final LinearLayout homeChildContainer;
   public final CustomRecyclerView homeChildRcv;

   public BaseHomeFragmentBinding(DataBindingComponent component, View view, IkmWidgetAdView homeChildAdsBanner, LinearLayout homeChildContainer, CustomRecyclerView homeChildRcv) {
      // With 0 local fields, this binding observes no data, so nothing triggers a rebind by
      // itself.
      super(view, 0, component);
      this.homeChildAdsBanner = homeChildAdsBanner;
      this.homeChildContainer = homeChildContainer;
      this.homeChildRcv = homeChildRcv;
   }
}
