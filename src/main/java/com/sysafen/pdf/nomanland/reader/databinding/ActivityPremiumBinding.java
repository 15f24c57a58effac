package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

/**
 * A single field, view. The 0 means no observed fields.
 */
public abstract class ActivityPremiumBinding extends ViewDataBinding {
   public final View view;

   public ActivityPremiumBinding(DataBindingComponent _bindingComponent, View _root, View view) {
      super(_bindingComponent, _root, 0);
      this.view = view;
   }

    public static ActivityPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_premium, root, attachToRoot);
    }

    public static ActivityPremiumBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_premium, null, false);
    }

    public static ActivityPremiumBinding bind(View view) {
        return (ActivityPremiumBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_premium);
    }
}
