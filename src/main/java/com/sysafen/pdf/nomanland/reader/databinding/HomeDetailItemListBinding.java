package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * One row of the home detail list: an icon, title, size and date texts, and favorite and
 * more-action buttons inside a container.
 */
public abstract class HomeDetailItemListBinding extends ViewDataBinding {
  public final ImageView itemHomeDetailBtnFavorite;

  public final ImageView itemHomeDetailBtnMoreAction;

  public final ConstraintLayout itemHomeDetailContainerView;

  public final ImageView itemHomeDetailIcon;

  public final TextView itemHomeDetailTvDate;

  public final TextView itemHomeDetailTvSize;

  public final TextView itemHomeDetailTvTitle;

  /**
   * Subclasses pass these views by position, so the parameter order must stay fixed.
   */
  public HomeDetailItemListBinding(DataBindingComponent component, View view,
      ImageView itemHomeDetailBtnFavorite, ImageView itemHomeDetailBtnMoreAction,
      ConstraintLayout itemHomeDetailContainerView, ImageView itemHomeDetailIcon,
      TextView itemHomeDetailTvDate, TextView itemHomeDetailTvSize, TextView itemHomeDetailTvTitle) {
    super(view, 0, component);
    this.itemHomeDetailBtnFavorite = itemHomeDetailBtnFavorite;
    this.itemHomeDetailBtnMoreAction = itemHomeDetailBtnMoreAction;
    this.itemHomeDetailContainerView = itemHomeDetailContainerView;
    this.itemHomeDetailIcon = itemHomeDetailIcon;
    this.itemHomeDetailTvDate = itemHomeDetailTvDate;
    this.itemHomeDetailTvSize = itemHomeDetailTvSize;
    this.itemHomeDetailTvTitle = itemHomeDetailTvTitle;
  }
}
