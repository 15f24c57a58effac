/*
 * Holds final references to the scanner gallery layout's ad banner, buttons, empty-state panel and
 * three lists, and offers static factories that inflate that layout or attach to an already
 * inflated one. The concrete subclass passes in the resolved view instances. Callers then reach
 * the views through these fields instead of looking them up by id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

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
      // A local field count of 0 means the binding registers no observable fields to watch.
      super(_bindingComponent, _root, 0);
      this.bannerAdsContainer = bannerAdsContainer;
      this.btnDone = btnDone;
      this.ivBack = ivBack;
      this.layoutNoFile = layoutNoFile;
      this.rcImages = rcImages;
      this.rcListAlbum = rcListAlbum;
      this.rcSelectedImages = rcSelectedImages;
      this.txtSelectedPhoto = txtSelectedPhoto;
   }

    /**
     * With attachToRoot true, the inflated view is added to root. Otherwise root only supplies
     * layout parameters. The result type is inferred from this method's return type.
     */
    public static ScannerGalleryFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_gallery_fragment, root, attachToRoot);
    }

    /**
     * Inflates with no parent. The root element's XML layout parameters are therefore not resolved
     * until the view is added to a container.
     */
    public static ScannerGalleryFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_gallery_fragment, null, false);
    }

    /**
     * The view must be the root of the scanner gallery layout. The default binding component is
     * used.
     */
    public static ScannerGalleryFragmentBinding bind(View view) {
        return (ScannerGalleryFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scanner_gallery_fragment);
    }
}
