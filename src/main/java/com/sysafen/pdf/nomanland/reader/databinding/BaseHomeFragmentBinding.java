/*
 * Abstract data-binding base for the base_home_fragment layout that exposes the ad banner, the
 * container and the recycler view as final fields. Static inflate and bind helpers reach that
 * layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.custom.CustomRecyclerView;

public abstract class BaseHomeFragmentBinding extends ViewDataBinding {
   public final IkmWidgetAdView homeChildAdsBanner;
   public final LinearLayout homeChildContainer;
   public final CustomRecyclerView homeChildRcv;

   /**
    * Passes 0 as the count of observed local fields, since nothing in the layout is observed, then
    * stores the three views given by the subclass.
    */
   public BaseHomeFragmentBinding(DataBindingComponent component, View view, IkmWidgetAdView homeChildAdsBanner, LinearLayout homeChildContainer, CustomRecyclerView homeChildRcv) {
      super(component, view, 0);
      this.homeChildAdsBanner = homeChildAdsBanner;
      this.homeChildContainer = homeChildContainer;
      this.homeChildRcv = homeChildRcv;
   }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller must add the
     * returned root view itself.
     */
    public static BaseHomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.base_home_fragment, root, attachToRoot);
    }

    /**
     * Inflates with no parent, so the caller decides where the returned root view is added.
     */
    public static BaseHomeFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.base_home_fragment, null, false);
    }

    /**
     * Binds an already inflated view using the default component; the cast is needed because the
     * inherited bind returns the general ViewDataBinding type.
     */
    public static BaseHomeFragmentBinding bind(View view) {
        return (BaseHomeFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_home_fragment);
    }
}
