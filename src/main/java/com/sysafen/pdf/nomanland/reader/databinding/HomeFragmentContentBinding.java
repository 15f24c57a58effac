/*
 * Typed handle for the home_fragment_content layout. It holds a DrawerLayout with a
 * NavigationView, header buttons and a title, a PlayableTabLayout above a ViewPager2, and a
 * SmoothBottomBar with a suggestion bar made of an image, a text and a close image. It also holds
 * a FloatingActionButton with background and mask views, plus two nested bindings:
 * NavHeaderMainBinding and LayoutPermission1Binding. Every field is final and assigned once by the
 * constructor, so callers read views here instead of looking them up by id. The static factories
 * inflate the layout, or bind an existing root, through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_bar.SmoothBottomBar;
import com.sysafen.pdf.nomanland.reader.base.widget.tab_layout.core.PlayableTabLayout;

public abstract class HomeFragmentContentBinding extends ViewDataBinding {
    public final AppCompatImageView btnChangeLayout;
    public final AppCompatImageView btnDrawer;
    public final AppCompatImageView btnSearch;
    public final AppCompatImageView btnSort;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    public final View fabBGLayout;
    public final SmoothBottomBar homeFragmentBottomBar;
    /**
     * In the concrete subclass this is the layout's root (slot 0).
     */
    public final DrawerLayout homeFragmentDrawerLayout;
    /**
     * A plain View, as are the two mask fields below; they are typed by role, not by widget class.
     */
    public final View homeFragmentEditModeViewShadow;
    public final FloatingActionButton homeFragmentFab;
    public final View homeFragmentMaskBottomBar;
    public final View homeFragmentMaskTabLayout;
    /**
     * A nested binding object, not a view; the included header views are reached through its own
     * fields.
     */
    public final NavHeaderMainBinding homeFragmentNavContent;
    /**
     * The view that contains the NavHeaderMainBinding include.
     */
    public final NavigationView homeFragmentNavView;
    public final PlayableTabLayout homeFragmentPlayTabLayout;
    public final ViewPager2 homeFragmentViewPager;
    /**
     * A nested binding built from a plain view rather than through data binding; it is null when
     * the include's slot is empty.
     */
    public final LayoutPermission1Binding layoutRequestStoragePms1;
    /**
     * Container for the three suggestion-bar fields that follow.
     */
    public final FrameLayout mainFragmentSuggestBottomBar;
    public final ImageView mainFragmentSuggestBottomBarClose;
    public final ImageView mainFragmentSuggestBottomBarImg;
    public final TextView mainFragmentSuggestBottomBarTv;
    public final TextView tvTitle;

    public HomeFragmentContentBinding(DataBindingComponent dataBindingComponent, View view, AppCompatImageView btnChangeLayout, AppCompatImageView btnDrawer, AppCompatImageView btnSearch, AppCompatImageView btnSort, View fabBGLayout, SmoothBottomBar homeFragmentBottomBar, DrawerLayout homeFragmentDrawerLayout, View homeFragmentEditModeViewShadow, FloatingActionButton homeFragmentFab, View homeFragmentMaskBottomBar, View homeFragmentMaskTabLayout, NavHeaderMainBinding homeFragmentNavContent, NavigationView homeFragmentNavView, PlayableTabLayout homeFragmentPlayTabLayout, ViewPager2 homeFragmentViewPager, LayoutPermission1Binding layoutRequestStoragePms1, FrameLayout mainFragmentSuggestBottomBar, ImageView mainFragmentSuggestBottomBarClose, ImageView mainFragmentSuggestBottomBarImg, TextView mainFragmentSuggestBottomBarTv, TextView tvTitle) {
        // One observable-field slot for the base class.
        super(dataBindingComponent, view, 1);
        this.btnChangeLayout = btnChangeLayout;
        this.btnDrawer = btnDrawer;
        this.btnSearch = btnSearch;
        this.btnSort = btnSort;
        this.fabBGLayout = fabBGLayout;
        this.homeFragmentBottomBar = homeFragmentBottomBar;
        this.homeFragmentDrawerLayout = homeFragmentDrawerLayout;
        this.homeFragmentEditModeViewShadow = homeFragmentEditModeViewShadow;
        this.homeFragmentFab = homeFragmentFab;
        this.homeFragmentMaskBottomBar = homeFragmentMaskBottomBar;
        this.homeFragmentMaskTabLayout = homeFragmentMaskTabLayout;
        this.homeFragmentNavContent = homeFragmentNavContent;
        this.homeFragmentNavView = homeFragmentNavView;
        this.homeFragmentPlayTabLayout = homeFragmentPlayTabLayout;
        this.homeFragmentViewPager = homeFragmentViewPager;
        this.layoutRequestStoragePms1 = layoutRequestStoragePms1;
        this.mainFragmentSuggestBottomBar = mainFragmentSuggestBottomBar;
        this.mainFragmentSuggestBottomBarClose = mainFragmentSuggestBottomBarClose;
        this.mainFragmentSuggestBottomBarImg = mainFragmentSuggestBottomBarImg;
        this.mainFragmentSuggestBottomBarTv = mainFragmentSuggestBottomBarTv;
        this.tvTitle = tvTitle;
    }

    public static HomeFragmentContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The root only lends layout params unless attachToRoot is true, in which case the new
        // view is also added to it.
        return DataBindingUtil.inflate(inflater, R.layout.home_fragment_content, root, attachToRoot);
    }

    public static HomeFragmentContentBinding inflate(LayoutInflater inflater) {
        // Without a parent, the layout_ attributes on the XML root have nothing to resolve
        // against.
        return DataBindingUtil.inflate(inflater, R.layout.home_fragment_content, null, false);
    }

    public static HomeFragmentContentBinding bind(View view) {
        // The view must be the root of an inflated home_fragment_content layout; resolution goes
        // through the default component.
        return (HomeFragmentContentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_fragment_content);
    }
}
