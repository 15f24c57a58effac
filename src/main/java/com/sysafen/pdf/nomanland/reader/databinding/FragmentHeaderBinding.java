/*
 * View binding for a header layout that is found by ID instead of through the data binding base
 * class, so it has no dirty flag and never rebinds. A caller passes an inflated root to bind. bind
 * looks up each required child by ID in a fixed order and hands the results to the constructor,
 * which stores them in public final fields. getRoot returns the root. The lookup stops at the
 * first ID it cannot find and throws an exception naming that resource, so a layout change that
 * drops or renames any looked-up ID fails on the first bind.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import androidx.annotation.NonNull;

public final class FragmentHeaderBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout. This is the same object getRoot returns.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Found as R.id.baseHeader_background. It is typed as a plain View, so only View methods are
     * available without a further cast.
     */
    @NonNull
    public final android.view.View baseHeaderBackground;
    /**
     * Found as R.id.baseHeader_btnRemoveAds. Every baseHeader* field comes from an ID of the form
     * baseHeader_ plus the rest of the field name. For example, baseHeaderSearchBarTvHint comes
     * from baseHeader_searchBarTvHint.
     */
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
    /**
     * Has the same ConstraintLayout type as baseHeaderContainer but a separate ID,
     * R.id.headerContainer. Swapping the two would still compile.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerContainer;
    /**
     * Found as R.id.headerSearch_searchView. Its type is the AppCompat SearchView, so the layout
     * must use that class or bind fails with a ClassCastException.
     */
    @NonNull
    public final androidx.appcompat.widget.SearchView headerSearchSearchView;
    @NonNull
    public final android.widget.TextView headerTitle;
    /**
     * The img*, rl*, headerTitle and searchViewImg fields use IDs spelled exactly like the field
     * names, unlike the underscored baseHeader_ and headerSearch_ IDs.
     */
    @NonNull
    public final android.widget.ImageView imgHeaderBack;
    @NonNull
    public final android.widget.ImageView imgHeaderRight;
    @NonNull
    public final android.widget.ImageView imgHeaderSort;
    /**
     * rlHeaderBack, rlHeaderOption, rlHeaderSearch, rlHeaderSort and rlSearchHeaderBack are five
     * RelativeLayouts declared one after another. They are told apart only by their IDs.
     */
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
     * Parameters are positional, and many neighbours share a type, such as the five
     * RelativeLayouts near the end. Passing two of them in swapped order still compiles and
     * silently binds the wrong view. bind passes them in the order of this list.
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
        // These assignments can keep their @NonNull promise because bind checks each lookup for
        // null before it reaches this constructor.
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
    @NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHeaderBinding bind(@NonNull android.view.View rootView) {
        // Holds the ID currently being looked up. After a break it still names the view that was
        // not found, and the error message uses that value.
        int id;
        // A labelled block. break missingId skips the return and lands on the error path, which
        // avoids 25 nested if statements. The String named missingId below is legal because labels
        // and variables are in separate namespaces.
        missingId: {
            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_background;
            // findChildViewById searches the children under rootView, not rootView itself. Its
            // generic result is cast to the declared type on assignment.
            android.view.View baseHeaderBackground = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderBackground == null) {
                // Leaves the block with id still set to baseHeader_background, so the exception
                // names that view.
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_btnRemoveAds;
            android.widget.RelativeLayout baseHeaderBtnRemoveAds = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderBtnRemoveAds == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_container;
            androidx.constraintlayout.widget.ConstraintLayout baseHeaderContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderContainer == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_containerSearch;
            androidx.constraintlayout.widget.ConstraintLayout baseHeaderContainerSearch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderContainerSearch == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeHeaderBack;
            android.widget.RelativeLayout baseHeaderEditModeHeaderBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderEditModeHeaderBack == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeHeaderOption;
            android.widget.RelativeLayout baseHeaderEditModeHeaderOption = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderEditModeHeaderOption == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeHeaderTitle;
            android.widget.TextView baseHeaderEditModeHeaderTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderEditModeHeaderTitle == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeIcon;
            android.widget.ImageView baseHeaderEditModeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderEditModeIcon == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeView;
            androidx.constraintlayout.widget.ConstraintLayout baseHeaderEditModeView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderEditModeView == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_searchBar;
            androidx.constraintlayout.widget.ConstraintLayout baseHeaderSearchBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderSearchBar == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.baseHeader_searchBarTvHint;
            android.widget.TextView baseHeaderSearchBarTvHint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (baseHeaderSearchBarTvHint == null) {
                break missingId;
            }

            // This ID has no baseHeader_ prefix, even though its type matches the baseHeader
            // containers.
            id = com.sysafen.pdf.nomanland.reader.R.id.headerContainer;
            androidx.constraintlayout.widget.ConstraintLayout headerContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.headerSearch_searchView;
            // A layout widget of a different class fails here with a ClassCastException instead of
            // the NullPointerException at the end.
            androidx.appcompat.widget.SearchView headerSearchSearchView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerSearchSearchView == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.headerTitle;
            android.widget.TextView headerTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.imgHeaderBack;
            android.widget.ImageView imgHeaderBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderBack == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.imgHeaderRight;
            android.widget.ImageView imgHeaderRight = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderRight == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.headerExtraIcon1;
            android.widget.ImageView headerExtraIcon1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerExtraIcon1 == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.imgHeaderSort;
            android.widget.ImageView imgHeaderSort = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderSort == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.headerExtraIcon2;
            android.widget.ImageView headerExtraIcon2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerExtraIcon2 == null) {
                break missingId;
            }

            // The RelativeLayout lookups run in parameter order. A missing rlHeaderSort is
            // reported only after rlHeaderBack, rlHeaderOption and rlHeaderSearch were all found.
            id = com.sysafen.pdf.nomanland.reader.R.id.rlHeaderBack;
            android.widget.RelativeLayout rlHeaderBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlHeaderBack == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.rlHeaderOption;
            android.widget.RelativeLayout rlHeaderOption = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlHeaderOption == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.rlHeaderSearch;
            android.widget.RelativeLayout rlHeaderSearch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlHeaderSearch == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.rlHeaderSort;
            android.widget.RelativeLayout rlHeaderSort = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlHeaderSort == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.rlSearchHeaderBack;
            android.widget.RelativeLayout rlSearchHeaderBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlSearchHeaderBack == null) {
                break missingId;
            }

            id = com.sysafen.pdf.nomanland.reader.R.id.searchViewImg;
            android.widget.ImageView searchViewImg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchViewImg == null) {
                break missingId;
            }

            // Reached only when all 25 lookups succeed. The cast throws a ClassCastException if
            // the layout's root is not a ConstraintLayout. The arguments follow the constructor's
            // parameter order exactly.
            return new FragmentHeaderBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, baseHeaderBackground, baseHeaderBtnRemoveAds, baseHeaderContainer, baseHeaderContainerSearch, baseHeaderEditModeHeaderBack, baseHeaderEditModeHeaderOption, baseHeaderEditModeHeaderTitle, baseHeaderEditModeIcon, baseHeaderEditModeView, baseHeaderSearchBar, baseHeaderSearchBarTvHint, headerContainer, headerSearchSearchView, headerTitle, imgHeaderBack, imgHeaderRight, headerExtraIcon1, imgHeaderSort, headerExtraIcon2, rlHeaderBack, rlHeaderOption, rlHeaderSearch, rlHeaderSort, rlSearchHeaderBack, searchViewImg);
        }
        // getResourceName returns the full package:type/entry name. For example, a missing
        // headerTitle gives a message ending in :id/headerTitle.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException, so callers that want to handle a layout without a
        // required ID must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
