/*
 * Typed holder for the single ConstraintLayout splashLayoutPolicy view of activity_policy. Its
 * static inflate and bind helpers return this type through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivityPolicyBinding extends ViewDataBinding {
   public final ConstraintLayout splashLayoutPolicy;

   public ActivityPolicyBinding(DataBindingComponent _bindingComponent, View _root,
         ConstraintLayout splashLayoutPolicy) {
      // 0 observable local fields to track.
      super(_bindingComponent, _root, 0);
      this.splashLayoutPolicy = splashLayoutPolicy;
   }

    /**
     * With attachToRoot true and a non-null root, the tree is added to root; otherwise root only
     * supplies layout parameters.
     */
    public static ActivityPolicyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_policy, root, attachToRoot);
    }

    /**
     * Detached inflate, so the caller adds getRoot() to a hierarchy.
     */
    public static ActivityPolicyBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_policy, null, false);
    }

    public static ActivityPolicyBinding bind(View view) {
        return (ActivityPolicyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_policy);
    }
}
