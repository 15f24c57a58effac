/*
 * Exposes typed references to every identified view of a grid entry in the home detail list, so
 * callers can fill the card's icons, thumbnail and text without repeated id lookups. The static
 * helpers either inflate the grid layout or bind a view already inflated from it, both through
 * DataBindingUtil. The constructor only stores the views it receives and registers zero observed
 * fields, so nothing in this binding reacts to data changes by itself.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomeLayoutDetailItemGridBinding extends ViewDataBinding {

    /**
     * Outer card of the entry; it is the only view exposed here with no entry in the
     * implementation's id table, whose indexes begin at 1.
     */
    @NonNull
    public final androidx.cardview.widget.CardView itemHomeDetailGridContainerView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemHomeDetailGridContent;

    @NonNull
    public final android.widget.ImageView itemHomeDetailGridIcon;

    @NonNull
    public final android.widget.RelativeLayout itemHomeDetailGridIconContainer;

    @NonNull
    public final android.widget.ImageView itemHomeDetailGridIconFavorite;

    @NonNull
    public final android.widget.ImageView itemHomeDetailGridIconMore;

    @NonNull
    public final android.widget.ImageView itemHomeDetailGridThumb;

    @NonNull
    public final android.widget.TextView itemHomeDetailGridTvDate;

    @NonNull
    public final android.widget.TextView itemHomeDetailGridTvTitle;

    public HomeLayoutDetailItemGridBinding(DataBindingComponent _bindingComponent, View _root
        , androidx.cardview.widget.CardView itemHomeDetailGridContainerView
        , androidx.constraintlayout.widget.ConstraintLayout itemHomeDetailGridContent
        , android.widget.ImageView itemHomeDetailGridIcon
        , android.widget.RelativeLayout itemHomeDetailGridIconContainer
        , android.widget.ImageView itemHomeDetailGridIconFavorite
        , android.widget.ImageView itemHomeDetailGridIconMore
        , android.widget.ImageView itemHomeDetailGridThumb
        , android.widget.TextView itemHomeDetailGridTvDate
        , android.widget.TextView itemHomeDetailGridTvTitle
    ) {
        // Zero local fields: no observable object is tracked, so no field change can request a
        // rebind of these views.
        super(_bindingComponent, _root, 0);
        this.itemHomeDetailGridContainerView = itemHomeDetailGridContainerView;
        this.itemHomeDetailGridContent = itemHomeDetailGridContent;
        this.itemHomeDetailGridIcon = itemHomeDetailGridIcon;
        this.itemHomeDetailGridIconContainer = itemHomeDetailGridIconContainer;
        this.itemHomeDetailGridIconFavorite = itemHomeDetailGridIconFavorite;
        this.itemHomeDetailGridIconMore = itemHomeDetailGridIconMore;
        this.itemHomeDetailGridThumb = itemHomeDetailGridThumb;
        this.itemHomeDetailGridTvDate = itemHomeDetailGridTvDate;
        this.itemHomeDetailGridTvTitle = itemHomeDetailGridTvTitle;
    }

    /**
     * Goes through DataBindingUtil so the layout id selects the concrete implementation; the new
     * view joins root only when attachToRoot is true.
     */
    public static HomeLayoutDetailItemGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_layout_detail_item_grid, root, attachToRoot);
    }

    /**
     * Inflates with no parent, so the root element's layout parameters are not resolved against
     * any container and the caller must add the view itself.
     */
    public static HomeLayoutDetailItemGridBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_layout_detail_item_grid, null, false);
    }

    /**
     * The layout id tells the base lookup which binding class belongs to the view; the result is
     * cast to this type.
     */
    public static HomeLayoutDetailItemGridBinding bind(View view) {
        return (HomeLayoutDetailItemGridBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_layout_detail_item_grid);
    }
}
