/*
 * Base binding for dialog_cloud_intro. It keeps the tab layout, the add and cancel text views and
 * the ViewPager2 as final fields, each set once by the constructor. Static inflate and bind
 * helpers go through DataBindingUtil with that layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogCloudIntroBinding extends ViewDataBinding {
    public final TabLayout cloudIntroTabLayout;
    public final TextView cloudIntroTvAdd;
    public final TextView cloudIntroTvCancel;
    public final ViewPager2 cloudIntroViewPager;

    public DialogCloudIntroBinding(DataBindingComponent bindingComponent, View root
        , TabLayout cloudIntroTabLayout
        , TextView cloudIntroTvAdd
        , TextView cloudIntroTvCancel
        , ViewPager2 cloudIntroViewPager
    ) {
        // Zero local fields are declared, so only the views passed in are stored.
        super(bindingComponent, root, 0);
        this.cloudIntroTabLayout = cloudIntroTabLayout;
        this.cloudIntroTvAdd = cloudIntroTvAdd;
        this.cloudIntroTvCancel = cloudIntroTvCancel;
        this.cloudIntroViewPager = cloudIntroViewPager;
    }

    public static DialogCloudIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The returned instance is the binding registered for R.layout.dialog_cloud_intro, typed
        // here as the base class.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_intro, root, attachToRoot);
    }

    public static DialogCloudIntroBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_intro, null, false);
    }

    public static DialogCloudIntroBinding bind(View view) {
        // Binds an existing view tree with the default component instead of inflating a new one.
        return (DialogCloudIntroBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_cloud_intro);
    }
}
