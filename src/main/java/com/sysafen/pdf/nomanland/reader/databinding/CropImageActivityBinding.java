/*
 * Abstract data-binding base for crop_image_activity that exposes the ad banner, the crop and
 * rotate bottom items and the crop view as final fields. Static inflate and bind helpers reach
 * that layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.utils.icrop.CropImageView;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseItemBottomEdit;

public abstract class CropImageActivityBinding extends ViewDataBinding {
   public final IkmWidgetAdView adsBanner;
   public final BaseItemBottomEdit cropImageItemCrop;
   public final BaseItemBottomEdit cropImageItemRotate;
   public final CropImageView cropImageView;

   /**
    * Passes 0 observed local fields to the parent, then stores the four views exactly as given.
    * The two BaseItemBottomEdit parameters share a type, so swapping them would still compile.
    */
   public CropImageActivityBinding(DataBindingComponent component, View view, IkmWidgetAdView adsBanner, BaseItemBottomEdit cropImageItemCrop, BaseItemBottomEdit cropImageItemRotate, CropImageView cropImageView) {
      super(component, view, 0);
      this.adsBanner = adsBanner;
      this.cropImageItemCrop = cropImageItemCrop;
      this.cropImageItemRotate = cropImageItemRotate;
      this.cropImageView = cropImageView;
   }

    /**
     * When attachToRoot is true the root view is added to root; otherwise root only supplies
     * layout parameters.
     */
    public static CropImageActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.crop_image_activity, root, attachToRoot);
    }

    /**
     * Inflates with no parent, leaving the caller to attach the returned root view.
     */
    public static CropImageActivityBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.crop_image_activity, null, false);
    }

    /**
     * Binds an inflated view with the default component; the cast narrows the general
     * ViewDataBinding result.
     */
    public static CropImageActivityBinding bind(View view) {
        return (CropImageActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.crop_image_activity);
    }
}
