package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the policy container. Its child views have no fields.
 */
public abstract class ActivityPolicyBinding extends ViewDataBinding {
   public final ConstraintLayout splashLayoutPolicy;

   public ActivityPolicyBinding(DataBindingComponent _bindingComponent, View _root,
         ConstraintLayout splashLayoutPolicy) {
      super(_bindingComponent, _root, 0);
      this.splashLayoutPolicy = splashLayoutPolicy;
   }
}
