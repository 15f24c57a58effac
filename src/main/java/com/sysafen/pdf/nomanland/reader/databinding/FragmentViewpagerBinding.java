package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the single intro image. Subclasses pass it in directly.
 */
public abstract class FragmentViewpagerBinding extends ViewDataBinding {
  public final ImageView fragmentIntroImage;

  public FragmentViewpagerBinding(DataBindingComponent component, View view,
      ImageView fragmentIntroImage) {
    super(view, 0, component);
    this.fragmentIntroImage = fragmentIntroImage;
  }
}
