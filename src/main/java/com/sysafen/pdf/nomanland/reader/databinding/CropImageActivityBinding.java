package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.base.utils.icrop.CropImageView;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseItemBottomEdit;

/**
 * Views of the crop screen: the crop area, two bottom actions and an ad banner. All fields are
 * final and fixed at construction.
 */
public abstract class CropImageActivityBinding extends ViewDataBinding {
   public final IkmWidgetAdView adsBanner;
   public final BaseItemBottomEdit cropImageItemCrop;
   public final BaseItemBottomEdit cropImageItemRotate;
   public final CropImageView cropImageView;

   public CropImageActivityBinding(DataBindingComponent component, View view, IkmWidgetAdView adsBanner, BaseItemBottomEdit cropImageItemCrop, BaseItemBottomEdit cropImageItemRotate, CropImageView cropImageView) {
      // With 0 local fields, no observable data is tracked.
      super(view, 0, component);
      this.adsBanner = adsBanner;
      this.cropImageItemCrop = cropImageItemCrop;
      this.cropImageItemRotate = cropImageItemRotate;
      this.cropImageView = cropImageView;
   }
}
