/*
 * Gives typed access to the scanner image editing screen. It holds a pager of images with an index
 * label, a toolbar of add, rotate, flip, crop, filter and delete rows, a filter list and an ad
 * banner. A sheet carries a file name field, a parent path label, and cancel and done buttons,
 * alongside a loading overlay and language picker views. The constructor fills twenty-six final
 * fields in parameter order, and the static methods inflate or bind the edit layout.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ScannerEditImageFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout botSheet;

  /**
   * Typed as plain View, so only View methods such as visibility or click listeners are available
   * without a cast.
   */
  @NonNull
  public final View botSheetBGLayout;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final IkmWidgetAdView editFmAdsBanner;

  /**
   * Typed as TextInputEditText, so text is read and set through the EditText API.
   */
  @NonNull
  public final TextInputEditText edtFileName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Typed as TextView, unlike the ImageView fields around it, so setText works on it and
   * setImageResource does not.
   */
  @NonNull
  public final TextView ivConfirm;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LinearLayout lnAdd;

  @NonNull
  public final LinearLayout lnCrop;

  @NonNull
  public final LinearLayout lnDelete;

  @NonNull
  public final LinearLayout lnFilter;

  @NonNull
  public final LinearLayout lnFilterChild;

  @NonNull
  public final LinearLayout lnFlip;

  @NonNull
  public final LinearLayout lnPathInside;

  @NonNull
  public final LinearLayout lnPickLanguage;

  @NonNull
  public final LinearLayout lnRotate;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * A RecyclerView, so it needs an adapter and layout manager set by the caller before it shows
   * items.
   */
  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvParentPath;

  @NonNull
  public final TextView tvSelectedLanguage;

  /**
   * A ViewPager2, which needs an adapter before it shows pages.
   */
  @NonNull
  public final ViewPager2 vpImg;

  /**
   * Twenty-six views are matched by position, with many sharing LinearLayout or TextView types, so
   * a swapped pair compiles and binds the wrong view.
   */
  public ScannerEditImageFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout botSheet, View botSheetBGLayout, TextView btnCancel,
      TextView btnDone, IkmWidgetAdView editFmAdsBanner, TextInputEditText edtFileName,
      ImageView ivBack, ImageView ivCancel, TextView ivConfirm, ImageView ivDone,
      LinearLayout lnAdd, LinearLayout lnCrop, LinearLayout lnDelete, LinearLayout lnFilter,
      LinearLayout lnFilterChild, LinearLayout lnFlip, LinearLayout lnPathInside,
      LinearLayout lnPickLanguage, LinearLayout lnRotate, LinearLayout lnToolbar,
      FrameLayout loadingView, RecyclerView rvFilter, TextView tvIndex, TextView tvParentPath,
      TextView tvSelectedLanguage, ViewPager2 vpImg) {
    // Zero observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.botSheet = botSheet;
    this.botSheetBGLayout = botSheetBGLayout;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.editFmAdsBanner = editFmAdsBanner;
    this.edtFileName = edtFileName;
    this.ivBack = ivBack;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.ivDone = ivDone;
    this.lnAdd = lnAdd;
    this.lnCrop = lnCrop;
    this.lnDelete = lnDelete;
    this.lnFilter = lnFilter;
    this.lnFilterChild = lnFilterChild;
    this.lnFlip = lnFlip;
    this.lnPathInside = lnPathInside;
    this.lnPickLanguage = lnPickLanguage;
    this.lnRotate = lnRotate;
    this.lnToolbar = lnToolbar;
    this.loadingView = loadingView;
    this.rvFilter = rvFilter;
    this.tvIndex = tvIndex;
    this.tvParentPath = tvParentPath;
    this.tvSelectedLanguage = tvSelectedLanguage;
    this.vpImg = vpImg;
  }

    public static ScannerEditImageFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_edit_image_fragment, root, attachToRoot);
    }

    public static ScannerEditImageFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_edit_image_fragment, null, false);
    }

    public static ScannerEditImageFragmentBinding bind(View view) {
        return (ScannerEditImageFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scanner_edit_image_fragment);
    }
}
