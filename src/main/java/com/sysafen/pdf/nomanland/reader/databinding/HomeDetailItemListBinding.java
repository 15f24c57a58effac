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
import com.sysafen.pdf.nomanland.reader.R;

/**
 * Exposes the views of one list row in the home document list, holding its container, icon, title,
 * date and size texts, and its favorite and more-action buttons, as final fields. The constructor
 * stores each view once and registers no field observers. The static helpers inflate the row
 * layout through DataBindingUtil, either into a given parent or with no parent, or bind an already
 * inflated row view with the default component. Callers fill the text and image views themselves,
 * since the binding holds no variables.
 */
public abstract class HomeDetailItemListBinding extends ViewDataBinding {
  public final ImageView itemHomeDetailBtnFavorite;

  public final ImageView itemHomeDetailBtnMoreAction;

  public final ConstraintLayout itemHomeDetailContainerView;

  public final ImageView itemHomeDetailIcon;

  public final TextView itemHomeDetailTvDate;

  public final TextView itemHomeDetailTvSize;

  public final TextView itemHomeDetailTvTitle;

  public HomeDetailItemListBinding(DataBindingComponent component, View view,
      ImageView itemHomeDetailBtnFavorite, ImageView itemHomeDetailBtnMoreAction,
      ConstraintLayout itemHomeDetailContainerView, ImageView itemHomeDetailIcon,
      TextView itemHomeDetailTvDate, TextView itemHomeDetailTvSize, TextView itemHomeDetailTvTitle) {
    // Zero local field observers: the row binds no observable data, so values must be set on the
    // views directly.
    super(component, view, 0);
    this.itemHomeDetailBtnFavorite = itemHomeDetailBtnFavorite;
    this.itemHomeDetailBtnMoreAction = itemHomeDetailBtnMoreAction;
    this.itemHomeDetailContainerView = itemHomeDetailContainerView;
    this.itemHomeDetailIcon = itemHomeDetailIcon;
    this.itemHomeDetailTvDate = itemHomeDetailTvDate;
    this.itemHomeDetailTvSize = itemHomeDetailTvSize;
    this.itemHomeDetailTvTitle = itemHomeDetailTvTitle;
  }

    public static HomeDetailItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the row is added to root or only measured against root's
        // layout params.
        return DataBindingUtil.inflate(inflater, R.layout.home_detail_item_list, root, attachToRoot);
    }

    public static HomeDetailItemListBinding inflate(LayoutInflater inflater) {
        // With a null parent the row is inflated detached, without layout params from any parent.
        return DataBindingUtil.inflate(inflater, R.layout.home_detail_item_list, null, false);
    }

    public static HomeDetailItemListBinding bind(View view) {
        // The cast assumes the view was inflated from the row layout.
        return (HomeDetailItemListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_detail_item_list);
    }
}
