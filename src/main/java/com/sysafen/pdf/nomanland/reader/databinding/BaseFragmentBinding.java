/*
 * Holds typed references to fourteen views of the shared fragment layout, covering a header,
 * loading views, the main content with a path list, an edit-mode bar and an empty-file state. It
 * inflates or binds base_fragment through DataBindingUtil. A subclass passes each view to the
 * constructor, which stores it unchanged; the fields are final, so the views are fixed for the
 * life of a binding.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;
import com.sysafen.pdf.nomanland.reader.base.widget.SingleTouchLayout;

public abstract class BaseFragmentBinding extends ViewDataBinding {

    public final BaseViewHeader baseHeaderView;

    /**
     * One of two loading-named views; the other, rlLoadingContainer, is a ConstraintLayout.
     */
    public final CardView baseLoadingProgressContainer;

    public final SingleTouchLayout baseMainContainer;

    public final FrameLayout frameLayoutMain;

    /**
     * Any adapter or layout manager for this RecyclerView is set by whoever holds the binding, not
     * here.
     */
    public final RecyclerView homeDetailFragmentRecyclerviewPath;

    public final ImageView homeHeaderBackground;

    public final LinearLayout homeMainEditModeCustomContainer;

    public final LinearLayout homeMainEditModeNormalContainer;

    /**
     * The edit-mode bar; its normal and custom LinearLayout containers and its shadow view are
     * held as separate fields.
     */
    public final ConstraintLayout homeMainEditModeView;

    public final View homeMainEditModeViewShadow;

    /**
     * The empty-state group; its description TextView and its ImageView are held as separate
     * fields.
     */
    public final ConstraintLayout homeMainLayoutNoFile;

    public final TextView homeMainLayoutNoFileDes;

    public final ImageView homeMainLayoutNoFileImg;

    public final ConstraintLayout rlLoadingContainer;

    /**
     * Stores each view as given, with no null checks; the 0 passed up means no observed local
     * fields. A subclass must pass views in this exact order, because several share a type, such
     * as the three ConstraintLayouts, and a swap would still compile.
     */
    public BaseFragmentBinding(DataBindingComponent _bindingComponent, View _root, BaseViewHeader baseHeaderView, CardView baseLoadingProgressContainer, SingleTouchLayout baseMainContainer, FrameLayout frameLayoutMain, RecyclerView homeDetailFragmentRecyclerviewPath, ImageView homeHeaderBackground, LinearLayout homeMainEditModeCustomContainer, LinearLayout homeMainEditModeNormalContainer, ConstraintLayout homeMainEditModeView, View homeMainEditModeViewShadow, ConstraintLayout homeMainLayoutNoFile, TextView homeMainLayoutNoFileDes, ImageView homeMainLayoutNoFileImg, ConstraintLayout rlLoadingContainer) {
        super(_bindingComponent, _root, 0);
        this.baseHeaderView = baseHeaderView;
        this.baseLoadingProgressContainer = baseLoadingProgressContainer;
        this.baseMainContainer = baseMainContainer;
        this.frameLayoutMain = frameLayoutMain;
        this.homeDetailFragmentRecyclerviewPath = homeDetailFragmentRecyclerviewPath;
        this.homeHeaderBackground = homeHeaderBackground;
        this.homeMainEditModeCustomContainer = homeMainEditModeCustomContainer;
        this.homeMainEditModeNormalContainer = homeMainEditModeNormalContainer;
        this.homeMainEditModeView = homeMainEditModeView;
        this.homeMainEditModeViewShadow = homeMainEditModeViewShadow;
        this.homeMainLayoutNoFile = homeMainLayoutNoFile;
        this.homeMainLayoutNoFileDes = homeMainLayoutNoFileDes;
        this.homeMainLayoutNoFileImg = homeMainLayoutNoFileImg;
        this.rlLoadingContainer = rlLoadingContainer;
    }

    /**
     * Adds the inflated view to root only when attachToRoot is true.
     */
    public static BaseFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.base_fragment, root, attachToRoot);
    }

    /**
     * Inflates without a parent, so the root element's layout params are not resolved against one.
     */
    public static BaseFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.base_fragment, null, false);
    }

    /**
     * The cast holds only for a view inflated from base_fragment.
     */
    public static BaseFragmentBinding bind(View view) {
        return (BaseFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_fragment);
    }
}
