package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Holds direct references to the scanner gallery screen's views, so callers need no findViewById
 * lookups.
 */
public abstract class ScannerGalleryFragmentBinding extends ViewDataBinding {
   public final IkmWidgetAdView bannerAdsContainer;
   public final TextView btnDone;
   public final ImageView ivBack;
   public final ConstraintLayout layoutNoFile;
   public final RecyclerView rcImages;
   public final RecyclerView rcListAlbum;
   public final RecyclerView rcSelectedImages;
   public final TextView txtSelectedPhoto;

   public ScannerGalleryFragmentBinding(DataBindingComponent _bindingComponent, View _root, IkmWidgetAdView bannerAdsContainer, TextView btnDone, ImageView ivBack, ConstraintLayout layoutNoFile, RecyclerView rcImages, RecyclerView rcListAlbum, RecyclerView rcSelectedImages, TextView txtSelectedPhoto) {
      // Zero local observable fields: this binding watches no variables, so no change listeners
      // are registered.
      super(_root, 0, _bindingComponent);
      this.bannerAdsContainer = bannerAdsContainer;
      this.btnDone = btnDone;
      this.ivBack = ivBack;
      this.layoutNoFile = layoutNoFile;
      this.rcImages = rcImages;
      this.rcListAlbum = rcListAlbum;
      this.rcSelectedImages = rcSelectedImages;
      this.txtSelectedPhoto = txtSelectedPhoto;
   }
}
