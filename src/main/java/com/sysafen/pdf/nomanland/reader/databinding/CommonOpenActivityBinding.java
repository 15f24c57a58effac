/*
 * Abstract data-binding base for common_open_activity that exposes the frame container and the
 * padding layout as final fields. Static inflate and bind helpers reach that layout through
 * DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class CommonOpenActivityBinding extends ViewDataBinding {
   public final FrameLayout commonOpenFrameLayoutContainer;
   public final RelativeLayout commonOpenLayoutPadding;

   /**
    * Passes 0 observed local fields to the parent, then stores both views exactly as given.
    */
   public CommonOpenActivityBinding(DataBindingComponent component, View view, FrameLayout commonOpenFrameLayoutContainer, RelativeLayout commonOpenLayoutPadding) {
      super(component, view, 0);
      this.commonOpenFrameLayoutContainer = commonOpenFrameLayoutContainer;
      this.commonOpenLayoutPadding = commonOpenLayoutPadding;
   }

    /**
     * Delegates to DataBindingUtil, which inflates the layout and returns the binding class
     * matched to it.
     */
    public static CommonOpenActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.common_open_activity, root, attachToRoot);
    }

    /**
     * Inflates with no parent, leaving the caller to attach the returned root view.
     */
    public static CommonOpenActivityBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.common_open_activity, null, false);
    }

    /**
     * Binds an existing view with the default component; the cast narrows the general
     * ViewDataBinding result.
     */
    public static CommonOpenActivityBinding bind(View view) {
        return (CommonOpenActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.common_open_activity);
    }
}
