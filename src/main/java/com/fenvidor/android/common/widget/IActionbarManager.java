/*
 * Declares the contract for managing an action bar. It covers adding icon buttons, custom views,
 * separators, invisible items and options or sub-menu items by integer id, and showing or hiding
 * the bar and its items. It also sets title, icon, display options and modes, and takes part in
 * the Activity's options-menu callbacks. Through ItemStateProvider it exposes per-item state, and
 * setItemVisibility is declared again here as that interface's method.
 */
package com.fenvidor.android.common.widget;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

public abstract interface IActionbarManager extends ItemStateProvider {
  public static final int ORIENTATION_DUAL = -1;

  public abstract void addCollapseActionViewButton(Integer actionViewResourceId, String labelString, Drawable image, View parentView);

  public abstract void addCustomView(int position, View view);

  /**
   * Icon buttons take a boxed Integer id while options-menu items take a primitive int. The longer
   * overloads add context-only and enabled flags.
   */
  public abstract void addIconButton(Integer resourceId, String labelString, Drawable image);

  public abstract void addIconButton(Integer resourceId, String labelString, Drawable image, boolean isContextOnly);

  public abstract void addIconButton(Integer resourceId, String labelString, Drawable image, boolean isContextOnly, boolean isEnabled);

  public abstract void addInvisibleItem(Integer resourceId);

  public abstract void addOptionsMenuItem(int menuItemid, String labelString, Drawable image);

  public abstract void addOptionsMenuItem(int menuItemid, String labelString, Drawable image, boolean showInMenuOnly);

  public abstract void addOptionsMenuItem(int menuItemid, String labelString, Drawable image, boolean isContextOnly, boolean isEnabled);

  /**
   * Sub-menu items name both a group id and the item's own id.
   */
  public abstract void addOptionsSubMenuItem(int subMenuGroupid, int subMenuItemId, String labelString, Drawable image);

  public abstract void addOptionsSubMenuItem(int subMenuGroupId, int subMenuItemId, String labelString, Drawable image, boolean isEnabled);

  public abstract void addSeparator(Drawable image);

  public abstract void addTitleIconButton(Integer resourceId, String labelString, Drawable image, boolean isEnabled);

  public abstract void changeOptionsMenuItemTitile(int drawableResID, String title);

  public abstract View findActionbarHomeItem();

  public abstract View findActionbarItem(int id);

  public abstract int getActionbarHeight();

  public abstract int getActionbarVisibility();

  public abstract int getDisplayOptions();

  public abstract void hideActionbar();

  public abstract void hideActionbarItems();

  public abstract void invalidate();

  public abstract boolean isLimitedMode();

  public abstract boolean isShowActionbarItems();

  /**
   * These take the Activity's Menu and return a boolean, matching Activity.onCreateOptionsMenu and
   * onPrepareOptionsMenu, so an Activity can forward its callbacks here.
   */
  public abstract boolean onCreateOptionsMenu(Menu menu);

  public abstract boolean onPrepareOptionsMenu(Menu menu);

  public abstract void setActionbarIcon(int iconResId);

  public abstract void setActionbarTitle(String title);

  public abstract void setActionbarTitleVisibility(int visibility);

  public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

  public abstract void setDisplayOptions(int options);

  public abstract void setDisplayShowHomeEnabled(boolean enabled);

  /**
   * One overload names the icon by drawable resource id; the other passes a Drawable directly.
   */
  public abstract void setIcon(int resourceId, int drawableResId);

  public abstract void setIcon(int id, Drawable drawable);

  @Override
  public abstract void setItemVisibility(int itemId, int visibility);

  public abstract void setLimitedMode(boolean value);

  /**
   * The listener's callback receives an IActionbarManager, letting it adjust items through this
   * interface.
   */
  public abstract void setOnPrepareOptionsMenuListener(OnPrepareOptionsMenuListener listener);

  public abstract void setParentView(ViewGroup parent);

  public abstract void setProgressIndicatorVisibility(boolean isShowing, int textResourceId);

  public abstract void setShowActionbarTitleOnPortrait(boolean isShowing);

  public abstract void setShowHideAnimationEnabled(boolean isEnabled);

  public abstract void setSplitMode(boolean isSplitMode);

  public abstract void setTitle(int id, String title);

  public abstract void setUISet(int uiSet);

  public abstract void setUseHomeButton(boolean isHoneycomb);

  public abstract void setViewerMode(boolean isViewerMode);

  public abstract void showActionbar();

  public abstract void showActionbarItems();
}
