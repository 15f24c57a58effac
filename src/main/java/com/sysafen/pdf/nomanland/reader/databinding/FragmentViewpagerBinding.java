package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

/**
 * Exposes the single image of a pager page layout as a final field, set once in the constructor
 * with no field observers. The static helpers inflate that layout through DataBindingUtil, into a
 * parent or with no parent, or bind an existing view with the default component.
 */
public abstract class FragmentViewpagerBinding extends ViewDataBinding {
  public final ImageView fragmentIntroImage;

  public FragmentViewpagerBinding(DataBindingComponent component, View view,
      ImageView fragmentIntroImage) {
    super(component, view, 0);
    this.fragmentIntroImage = fragmentIntroImage;
  }

    public static FragmentViewpagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_viewpager, root, attachToRoot);
    }

    public static FragmentViewpagerBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_viewpager, null, false);
    }

    public static FragmentViewpagerBinding bind(View view) {
        // The cast assumes the view was inflated from the pager page layout.
        return (FragmentViewpagerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_viewpager);
    }
}
