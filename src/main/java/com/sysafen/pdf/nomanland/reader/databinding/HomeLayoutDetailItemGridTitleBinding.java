/*
 * Gives typed access to the header view of the grid title row, plus static helpers that inflate
 * that layout or bind an existing view of it through DataBindingUtil. Zero observed fields are
 * registered, so the binding only holds the view reference.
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

public abstract class HomeLayoutDetailItemGridTitleBinding extends ViewDataBinding {

    /**
     * Only the header is exposed; the title text view the implementation finds stays local to its
     * constructor.
     */
    @NonNull
    public final android.view.View titleGridVHeader;

    public HomeLayoutDetailItemGridTitleBinding(DataBindingComponent _bindingComponent, View _root
        , android.view.View titleGridVHeader
    ) {
        super(_bindingComponent, _root, 0);
        this.titleGridVHeader = titleGridVHeader;
    }

    /**
     * The layout id makes DataBindingUtil return this binding type; attachToRoot decides whether
     * the view joins root.
     */
    public static HomeLayoutDetailItemGridTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_layout_detail_item_grid_title, root, attachToRoot);
    }

    public static HomeLayoutDetailItemGridTitleBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_layout_detail_item_grid_title, null, false);
    }

    public static HomeLayoutDetailItemGridTitleBinding bind(View view) {
        return (HomeLayoutDetailItemGridTitleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_layout_detail_item_grid_title);
    }
}
