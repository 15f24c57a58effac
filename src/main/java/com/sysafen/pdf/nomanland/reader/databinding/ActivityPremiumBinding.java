package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A single field, view. The 0 means no observed fields.
 */
public abstract class ActivityPremiumBinding extends ViewDataBinding {
   public final View view;

   public ActivityPremiumBinding(DataBindingComponent _bindingComponent, View _root, View view) {
      super(_bindingComponent, _root, 0);
      this.view = view;
   }
}
