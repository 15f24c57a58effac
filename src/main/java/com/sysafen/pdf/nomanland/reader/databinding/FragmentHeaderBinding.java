package com.sysafen.pdf.nomanland.reader.databinding;

import androidx.annotation.NonNull;

/**
 * Plain holder for the header layout's views, with no dirty state and no rebinding, unlike the
 * ViewDataBinding classes beside it. Every field is final and non-null and is assigned once in the
 * constructor, so a caller may keep any reference for as long as it holds this object.
 */
public final class FragmentHeaderBinding {
    /**
     * The top view of the header layout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View baseHeaderBackground;
    @NonNull
    public final android.widget.RelativeLayout baseHeaderBtnRemoveAds;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout baseHeaderContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout baseHeaderContainerSearch;
    @NonNull
    public final android.widget.RelativeLayout baseHeaderEditModeHeaderBack;
    @NonNull
    public final android.widget.RelativeLayout baseHeaderEditModeHeaderOption;
    @NonNull
    public final android.widget.TextView baseHeaderEditModeHeaderTitle;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout baseHeaderEditModeView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout baseHeaderSearchBar;
    @NonNull
    public final android.widget.TextView baseHeaderSearchBarTvHint;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerContainer;
    /**
     * This is the AppCompat SearchView, not android.widget.SearchView. Any code that casts or
     * looks it up must use the same class.
     */
    @NonNull
    public final androidx.appcompat.widget.SearchView headerSearchSearchView;
    @NonNull
    public final android.widget.TextView headerTitle;
    @NonNull
    public final android.widget.ImageView imgHeaderBack;
    @NonNull
    public final android.widget.ImageView imgHeaderRight;
    @NonNull
    public final android.widget.ImageView imgHeaderSort;
    @NonNull
    public final android.widget.RelativeLayout rlHeaderBack;
    @NonNull
    public final android.widget.RelativeLayout rlHeaderOption;
    @NonNull
    public final android.widget.RelativeLayout rlHeaderSearch;
    @NonNull
    public final android.widget.RelativeLayout rlHeaderSort;
    @NonNull
    public final android.widget.RelativeLayout rlSearchHeaderBack;
    @NonNull
    public final android.widget.ImageView searchViewImg;

    /**
     * Arguments are positional, and many share a type: eight RelativeLayout, seven ImageView and
     * six ConstraintLayout parameters. Swapping two of the same type still compiles but stores the
     * wrong view in a field. Each argument must line up with the field of the same name, in the
     * order listed here.
     */
    public FragmentHeaderBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View baseHeaderBackground,
                                  @NonNull android.widget.RelativeLayout baseHeaderBtnRemoveAds,
                                  @NonNull androidx.constraintlayout.widget.ConstraintLayout baseHeaderContainer,
                                  @NonNull androidx.constraintlayout.widget.ConstraintLayout baseHeaderContainerSearch,
                                  @NonNull android.widget.RelativeLayout baseHeaderEditModeHeaderBack,
                                  @NonNull android.widget.RelativeLayout baseHeaderEditModeHeaderOption,
                                  @NonNull android.widget.TextView baseHeaderEditModeHeaderTitle,
                                  @NonNull android.widget.ImageView baseHeaderEditModeIcon,
                                  @NonNull androidx.constraintlayout.widget.ConstraintLayout baseHeaderEditModeView,
                                  @NonNull androidx.constraintlayout.widget.ConstraintLayout baseHeaderSearchBar,
                                  @NonNull android.widget.TextView baseHeaderSearchBarTvHint,
                                  @NonNull androidx.constraintlayout.widget.ConstraintLayout headerContainer,
                                  @NonNull androidx.appcompat.widget.SearchView headerSearchSearchView,
                                  @NonNull android.widget.TextView headerTitle,
                                  @NonNull android.widget.ImageView imgHeaderBack,
                                  @NonNull android.widget.ImageView imgHeaderRight,
                                  @NonNull android.widget.ImageView headerExtraIcon1,
                                  @NonNull android.widget.ImageView imgHeaderSort,
                                  @NonNull android.widget.ImageView headerExtraIcon2,
                                  @NonNull android.widget.RelativeLayout rlHeaderBack,
                                  @NonNull android.widget.RelativeLayout rlHeaderOption,
                                  @NonNull android.widget.RelativeLayout rlHeaderSearch,
                                  @NonNull android.widget.RelativeLayout rlHeaderSort,
                                  @NonNull android.widget.RelativeLayout rlSearchHeaderBack,
                                  @NonNull android.widget.ImageView searchViewImg) {
        this.rootView = rootView;
        this.baseHeaderBackground = baseHeaderBackground;
        this.baseHeaderBtnRemoveAds = baseHeaderBtnRemoveAds;
        this.baseHeaderContainer = baseHeaderContainer;
        this.baseHeaderContainerSearch = baseHeaderContainerSearch;
        this.baseHeaderEditModeHeaderBack = baseHeaderEditModeHeaderBack;
        this.baseHeaderEditModeHeaderOption = baseHeaderEditModeHeaderOption;
        this.baseHeaderEditModeHeaderTitle = baseHeaderEditModeHeaderTitle;
        this.baseHeaderEditModeView = baseHeaderEditModeView;
        this.baseHeaderSearchBar = baseHeaderSearchBar;
        this.baseHeaderSearchBarTvHint = baseHeaderSearchBarTvHint;
        this.headerContainer = headerContainer;
        this.headerSearchSearchView = headerSearchSearchView;
        this.headerTitle = headerTitle;
        this.imgHeaderBack = imgHeaderBack;
        this.imgHeaderRight = imgHeaderRight;
        this.imgHeaderSort = imgHeaderSort;
        this.rlHeaderBack = rlHeaderBack;
        this.rlHeaderOption = rlHeaderOption;
        this.rlHeaderSearch = rlHeaderSearch;
        this.rlHeaderSort = rlHeaderSort;
        this.rlSearchHeaderBack = rlSearchHeaderBack;
        this.searchViewImg = searchViewImg;
    }
}
