/*
 * Typed holder for the views of activity_language_splash, including two LottieAnimationView
 * fields, a RecyclerView, an ImageView, a plain divider View and an ad widget. Its static inflate
 * and bind helpers return this type via DataBindingUtil and that layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivityLanguageSplashBinding extends ViewDataBinding {
   public final LottieAnimationView animTutorial;
   public final View divider;
   public final ImageView splashLanguageBack;
   public final LottieAnimationView splashLanguageCheck;
   public final IkmWidgetAdView splashLanguageNative;
   public final RecyclerView splashLanguageRv;

   public ActivityLanguageSplashBinding(DataBindingComponent _bindingComponent, View _root,
         LottieAnimationView animTutorial, View divider, ImageView splashLanguageBack,
         LottieAnimationView splashLanguageCheck, IkmWidgetAdView splashLanguageNative,
         RecyclerView splashLanguageRv) {
      // 0 observable local fields to track.
      super(_bindingComponent, _root, 0);
      this.animTutorial = animTutorial;
      this.divider = divider;
      this.splashLanguageBack = splashLanguageBack;
      this.splashLanguageCheck = splashLanguageCheck;
      this.splashLanguageNative = splashLanguageNative;
      this.splashLanguageRv = splashLanguageRv;
   }

    /**
     * When true, attachToRoot adds the tree to a non-null root; when false, root only supplies
     * layout parameters.
     */
    public static ActivityLanguageSplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_language_splash, root, attachToRoot);
    }

    /**
     * Detached inflate, so the caller must place getRoot() in a hierarchy.
     */
    public static ActivityLanguageSplashBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_language_splash, null, false);
    }

    /**
     * Binds a view already inflated from activity_language_splash with the default component; the
     * cast depends on that layout id.
     */
    public static ActivityLanguageSplashBinding bind(View view) {
        return (ActivityLanguageSplashBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_language_splash);
    }
}
