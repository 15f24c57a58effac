/*
 * Gives typed access to the navigation header views: title and description texts, a user image, a
 * cloud row, a sign-out text, a switch, and text buttons for dark mode, files, language, rate,
 * share and privacy policy. The constructor copies each view into a final field. The static
 * methods inflate the header layout or attach to a root built from it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class NavHeaderMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView homeNavBtnDarkMode;

  @NonNull
  public final TextView homeNavBtnFile;

  @NonNull
  public final TextView homeNavBtnLanguage;

  @NonNull
  public final TextView homeNavBtnPrivacyPolicy;

  @NonNull
  public final TextView homeNavBtnRateUs;

  /**
   * Typed as SwitchCompat, so callers can read and set its checked state; every other button here
   * is a TextView.
   */
  @NonNull
  public final SwitchCompat homeNavBtnService;

  @NonNull
  public final TextView homeNavBtnShareApp;

  @NonNull
  public final TextView homeNavDes;

  @NonNull
  public final LinearLayout homeNavLnCloud;

  @NonNull
  public final TextView homeNavSignOut;

  @NonNull
  public final TextView homeNavTitle;

  @NonNull
  public final ImageView homeNavUserImg;

  /**
   * Arguments are matched by position, so callers must pass views in exactly this order; two
   * swapped TextViews would compile and bind to the wrong fields.
   */
  public NavHeaderMainBinding(DataBindingComponent _bindingComponent, View _root,
      TextView homeNavBtnDarkMode, TextView homeNavBtnFile, TextView homeNavBtnLanguage,
      TextView homeNavBtnPrivacyPolicy, TextView homeNavBtnRateUs, SwitchCompat homeNavBtnService,
      TextView homeNavBtnShareApp, TextView homeNavDes, LinearLayout homeNavLnCloud,
      TextView homeNavSignOut, TextView homeNavTitle, ImageView homeNavUserImg) {
    // Zero observable fields are tracked by the base binding.
    super(_bindingComponent, _root, 0);
    this.homeNavBtnDarkMode = homeNavBtnDarkMode;
    this.homeNavBtnFile = homeNavBtnFile;
    this.homeNavBtnLanguage = homeNavBtnLanguage;
    this.homeNavBtnPrivacyPolicy = homeNavBtnPrivacyPolicy;
    this.homeNavBtnRateUs = homeNavBtnRateUs;
    this.homeNavBtnService = homeNavBtnService;
    this.homeNavBtnShareApp = homeNavBtnShareApp;
    this.homeNavDes = homeNavDes;
    this.homeNavLnCloud = homeNavLnCloud;
    this.homeNavSignOut = homeNavSignOut;
    this.homeNavTitle = homeNavTitle;
    this.homeNavUserImg = homeNavUserImg;
  }

    public static NavHeaderMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.nav_header_main, root, attachToRoot);
    }

    public static NavHeaderMainBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the header root is neither attached nor given parent
        // layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.nav_header_main, null, false);
    }

    public static NavHeaderMainBinding bind(View view) {
        return (NavHeaderMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nav_header_main);
    }
}
