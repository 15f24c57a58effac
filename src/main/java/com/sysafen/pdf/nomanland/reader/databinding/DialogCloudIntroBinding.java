package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class DialogCloudIntroBinding extends ViewDataBinding {
    public final TabLayout cloudIntroTabLayout;
    public final TextView cloudIntroTvAdd;
    public final TextView cloudIntroTvCancel;
    public final ViewPager2 cloudIntroViewPager;

    /**
     * tvAdd and tvCancel are both TextView, so swapping them compiles silently. Keep the order
     * tabLayout, tvAdd, tvCancel, viewPager.
     */
    public DialogCloudIntroBinding(DataBindingComponent bindingComponent, View root
        , TabLayout cloudIntroTabLayout
        , TextView cloudIntroTvAdd
        , TextView cloudIntroTvCancel
        , ViewPager2 cloudIntroViewPager
    ) {
        // Zero observable local fields.
        super(root, 0, bindingComponent);
        this.cloudIntroTabLayout = cloudIntroTabLayout;
        this.cloudIntroTvAdd = cloudIntroTvAdd;
        this.cloudIntroTvCancel = cloudIntroTvCancel;
        this.cloudIntroViewPager = cloudIntroViewPager;
    }
}
