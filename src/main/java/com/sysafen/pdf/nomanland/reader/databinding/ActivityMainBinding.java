/*
 * Typed holder for two FrameLayout views of activity_main. Its static inflate and bind helpers
 * return this type through DataBindingUtil and that layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
   public final FrameLayout baseLoadingAd;
   public final FrameLayout mainFrameLayoutContainer;

   public ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout baseLoadingAd,
         FrameLayout mainFrameLayoutContainer) {
      // 0 observable local fields to track.
      super(_bindingComponent, _root, 0);
      this.baseLoadingAd = baseLoadingAd;
      this.mainFrameLayoutContainer = mainFrameLayoutContainer;
   }

    /**
     * When attachToRoot is true and root is non-null, the tree joins root; otherwise root only
     * supplies layout parameters.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot);
    }

    /**
     * Detached inflate, so the caller adds getRoot() to a hierarchy itself.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
    }

    /**
     * Binds an already inflated activity_main view with the default component.
     */
    public static ActivityMainBinding bind(View view) {
        return (ActivityMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
    }
}
