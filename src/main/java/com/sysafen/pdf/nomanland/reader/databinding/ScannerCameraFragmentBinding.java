/*
 * Holds typed references to the views of the scanner camera screen: the camera preview, an ad
 * banner widget, back, flash and capture buttons, image thumbnails with a count and next label, a
 * tab pager and a frame container. Static methods inflate the camera layout or bind to a root
 * built from it. The constructor stores each view in a final field.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.otaliastudios.cameraview.CameraView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ScannerCameraFragmentBinding extends ViewDataBinding {
  @NonNull
  public final IkmWidgetAdView bannerAdsCamera;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivImgList;

  @NonNull
  public final ImageView ivImgReal;

  @NonNull
  public final ImageView ivImgRealBorder;

  @NonNull
  public final ImageView ivTakePic;

  @NonNull
  public final TextView tvImgCount;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final ViewPager2 vpTab;

  /**
   * Views are matched by position, and several arguments share the ImageView type, so swapping two
   * of them still compiles but binds the wrong views.
   */
  public ScannerCameraFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      IkmWidgetAdView bannerAdsCamera, CameraView camera, FrameLayout frameLayout2, ImageView ivBack,
      ImageView ivFlash, ImageView ivImgList, ImageView ivImgReal, ImageView ivImgRealBorder,
      ImageView ivTakePic, TextView tvImgCount, TextView tvNext, ViewPager2 vpTab) {
    // The zero means the base binding tracks no observable fields.
    super(_bindingComponent, _root, 0);
    this.bannerAdsCamera = bannerAdsCamera;
    this.camera = camera;
    this.frameLayout2 = frameLayout2;
    this.ivBack = ivBack;
    this.ivFlash = ivFlash;
    this.ivImgList = ivImgList;
    this.ivImgReal = ivImgReal;
    this.ivImgRealBorder = ivImgRealBorder;
    this.ivTakePic = ivTakePic;
    this.tvImgCount = tvImgCount;
    this.tvNext = tvNext;
    this.vpTab = vpTab;
  }

    public static ScannerCameraFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated layout is added to root as a child.
        return DataBindingUtil.inflate(inflater, R.layout.scanner_camera_fragment, root, attachToRoot);
    }

    public static ScannerCameraFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_camera_fragment, null, false);
    }

    public static ScannerCameraFragmentBinding bind(View view) {
        // Looks up the binding for the given view using the camera layout id and casts it to this
        // type.
        return (ScannerCameraFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scanner_camera_fragment);
    }
}
