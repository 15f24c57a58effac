package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the container and the padding layout. The splash and permission views appear in the
 * subclass's id table but not as fields.
 */
public abstract class CommonOpenActivityBinding extends ViewDataBinding {
   public final FrameLayout commonOpenFrameLayoutContainer;
   public final RelativeLayout commonOpenLayoutPadding;

   public CommonOpenActivityBinding(DataBindingComponent component, View view, FrameLayout commonOpenFrameLayoutContainer, RelativeLayout commonOpenLayoutPadding) {
      super(view, 0, component);
      this.commonOpenFrameLayoutContainer = commonOpenFrameLayoutContainer;
      this.commonOpenLayoutPadding = commonOpenLayoutPadding;
   }
}
