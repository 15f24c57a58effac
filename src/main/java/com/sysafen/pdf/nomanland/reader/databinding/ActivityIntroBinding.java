/*
 * Typed holder for the views of activity_intro, among them a ViewPager2, a DotsIndicator and an ad
 * widget. Its static inflate and bind helpers resolve that layout through DataBindingUtil and
 * return this type.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public abstract class ActivityIntroBinding extends ViewDataBinding {
   public final TextView btnSkip;
   public final TextView btnStart;
   public final IkmWidgetAdView layoutBanner;
   public final DotsIndicator tabLayout;
   public final ViewPager2 viewPager;

   public ActivityIntroBinding(DataBindingComponent _bindingComponent, View _root, TextView btnSkip,
         TextView btnStart, IkmWidgetAdView layoutBanner, DotsIndicator tabLayout, ViewPager2 viewPager) {
      // 0 means no observable local fields, matching the implementation's empty onFieldChange.
      super(_bindingComponent, _root, 0);
      this.btnSkip = btnSkip;
      this.btnStart = btnStart;
      this.layoutBanner = layoutBanner;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
   }

    /**
     * When attachToRoot is true and root is non-null, the tree is added to root; otherwise root
     * only lends layout parameters.
     */
    public static ActivityIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_intro, root, attachToRoot);
    }

    /**
     * No parent and no attachment, so the caller adds getRoot() to its own hierarchy, for example
     * through setContentView.
     */
    public static ActivityIntroBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_intro, null, false);
    }

    /**
     * Wraps a view already inflated from activity_intro, using the default binding component.
     */
    public static ActivityIntroBinding bind(View view) {
        return (ActivityIntroBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_intro);
    }
}
