/*
 * Builds the home content binding from an inflated home_fragment_content tree. mapBindings fills a
 * 27-slot array using two tables: sViewsWithIds puts ids at slots 3 and 5 to 26, and sIncludes
 * says the view in slot 2 contains a nav_header_main include whose binding goes to slot 4. Slots 0
 * to 2 are in neither table; they are found through the binding tags the layout gives them, which
 * is why the constructor clears exactly those three tags. The constructor also wraps slot 3 in a
 * LayoutPermission1Binding by hand and links the nav header as a contained binding. Each pass,
 * pending check and invalidation then covers the nav header too.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;


import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_bar.SmoothBottomBar;
import com.sysafen.pdf.nomanland.reader.base.widget.tab_layout.core.PlayableTabLayout;

public final class HomeFragmentContentBindingImpl extends HomeFragmentContentBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Sized to the 27 slots, so the index of a parent slot can be used directly.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(27);
        sIncludes = includes;
        // Index 2, the NavigationView slot, contains one include, nav_header_main, which is bound
        // into slot 4.
        includes.layouts[2] = new String[]{"nav_header_main"};
        includes.indexes[2] = new int[]{4};
        includes.layoutIds[2] = new int[]{R.layout.nav_header_main};
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The permission include is listed here rather than in sIncludes, so slot 3 holds its root
        // as a plain view and not as a binding.
        sparseIntArray.put(R.id.layoutRequestStoragePms1, 3);
        sparseIntArray.put(R.id.homeFragment_playTabLayout, 5);
        sparseIntArray.put(R.id.homeFragment_maskTabLayout, 6);
        sparseIntArray.put(R.id.homeFragment_headerView, 7);
        sparseIntArray.put(R.id.btnDrawer, 8);
        sparseIntArray.put(R.id.tvTitle, 9);
        sparseIntArray.put(R.id.btnSearch, 10);
        sparseIntArray.put(R.id.btnSort, 11);
        sparseIntArray.put(R.id.btnChangeLayout, 12);
        sparseIntArray.put(R.id.homeFragment_viewPager, 13);
        sparseIntArray.put(R.id.homeFragment_editModeViewShadow, 14);
        sparseIntArray.put(R.id.homeFragment_bottomBar, 15);
        sparseIntArray.put(R.id.mainFragment_suggestBottomBar, 16);
        sparseIntArray.put(R.id.mainFragment_suggestBottomBarImg, 17);
        sparseIntArray.put(R.id.mainFragment_suggestBottomBarTv, 18);
        sparseIntArray.put(R.id.mainFragment_suggestBottomBarClose, 19);
        sparseIntArray.put(R.id.fabBGLayout, 20);
        sparseIntArray.put(R.id.fmHome_fabScanPdfContainer, 21);
        sparseIntArray.put(R.id.fmHome_fabScanPdf, 22);
        sparseIntArray.put(R.id.fmHome_fabConvertToPdfContainer, 23);
        sparseIntArray.put(R.id.fmHome_fabConvertToPdf, 24);
        sparseIntArray.put(R.id.homeFragment_fab, 25);
        sparseIntArray.put(R.id.homeFragment_maskBottomBar, 26);
    }

    public HomeFragmentContentBindingImpl(View view) {
        // A size of 27 covers slots 0 to 26.
        this(view, ViewDataBinding.mapBindings(null, view, 27, sIncludes, sViewsWithIds));
    }

    private HomeFragmentContentBindingImpl(View view, Object[] bindings) {
        // The slots are passed out of numeric order, so each cast must match the id that the
        // static tables put at that slot; for example, slot 0 is the DrawerLayout and slot 12 is
        // btnChangeLayout.
        super(null, view, (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[10], (AppCompatImageView) bindings[11], (View) bindings[20], (SmoothBottomBar) bindings[15], (DrawerLayout) bindings[0], (View) bindings[14], (FloatingActionButton) bindings[25], (View) bindings[26], (View) bindings[6], (NavHeaderMainBinding) bindings[4], (NavigationView) bindings[2], (PlayableTabLayout) bindings[5], (ViewPager2) bindings[13], bindRequestStoragePms1(bindings[3]), (FrameLayout) bindings[16], (ImageView) bindings[19], (ImageView) bindings[17], (TextView) bindings[18], (TextView) bindings[9]);
        // -1 sets every bit; invalidateAll below replaces it with 2.
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to find slots 0 to 2; this line and the two setTag
        // calls below cover all three.
        this.homeFragmentDrawerLayout.setTag(null);
        // Links the nav header binding to this one as a child.
        if (this.homeFragmentNavContent != null) {
            setContainedBinding(this.homeFragmentNavContent);
        }
        this.homeFragmentNavView.setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        setRootTag(view);
        // Must come last, because invalidateAll reaches into homeFragmentNavContent.
        invalidateAll();
    }

    // Binds the included permission layout, which must contain the settings button.
    private static LayoutPermission1Binding bindRequestStoragePms1(Object bound) {
        // An empty slot gives a null field instead of an exception.
        if (bound == null) {
            return null;
        }
        View root = (View) bound;
        // Searches only below the include's root view.
        TextView btnSetting = (TextView) ViewBindings.findChildViewById(root, R.id.btnSetting);
        // The settings button is required: if it is missing, construction stops here with a
        // NullPointerException.
        if (btnSetting == null) {
            // Uses the resource name of the id, so the message names the missing view.
            String resourceName = root.getResources().getResourceName(R.id.btnSetting);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Assumes the include's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new LayoutPermission1Binding((LinearLayout) root, btnSetting);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // The nav header's pass runs after this binding's flag is cleared, inside the same pass.
        executeBindingsOn(this.homeFragmentNavContent);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the nav header has work.
        if (this.homeFragmentNavContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value reads as pending; executeBindings resets it to 0.
            this.mDirtyFlags = 2L;
        }
        // Invalidates the nav header too, so both are dirty when the scheduled pass runs.
        this.homeFragmentNavContent.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
