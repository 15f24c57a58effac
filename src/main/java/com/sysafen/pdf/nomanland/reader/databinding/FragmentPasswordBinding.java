/*
 * Exposes the password screen's views as public final fields and offers static factories that
 * build them from R.layout.fragment_password through DataBindingUtil. There are three parallel
 * groups, indexed 0 to 2, each with an EditText and an eye ImageView. Description TextViews are
 * declared only for indices 1 and 2. The concrete subclass supplies each view to the constructor,
 * which stores them.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentPasswordBinding extends ViewDataBinding {
    @NonNull
    public final IkmWidgetAdView bannerAds;

    @NonNull
    public final EditText edPass0;

    @NonNull
    public final EditText edPass1;

    @NonNull
    public final EditText edPass2;

    @NonNull
    public final ImageView ivEye0;

    @NonNull
    public final ImageView ivEye1;

    @NonNull
    public final ImageView ivEye2;

    @NonNull
    public final LinearLayout lnOldPassword;

    @NonNull
    public final TextView tvPassDes1;

    @NonNull
    public final TextView tvPassDes2;

    @NonNull
    public final TextView tvSetPass;

    public FragmentPasswordBinding(DataBindingComponent _bindingComponent, View _root,
            IkmWidgetAdView bannerAds, EditText edPass0, EditText edPass1, EditText edPass2,
            ImageView ivEye0, ImageView ivEye1, ImageView ivEye2, LinearLayout lnOldPassword,
            TextView tvPassDes1, TextView tvPassDes2, TextView tvSetPass) {
        // The 0 passed on means this binding observes no fields, so there are no per-field change
        // callbacks to handle.
        super(_bindingComponent, _root, 0);
        this.bannerAds = bannerAds;
        this.edPass0 = edPass0;
        this.edPass1 = edPass1;
        this.edPass2 = edPass2;
        this.ivEye0 = ivEye0;
        this.ivEye1 = ivEye1;
        this.ivEye2 = ivEye2;
        this.lnOldPassword = lnOldPassword;
        this.tvPassDes1 = tvPassDes1;
        this.tvPassDes2 = tvPassDes2;
        this.tvSetPass = tvSetPass;
    }

    /**
     * When attachToRoot is true, the inflated tree is added to root. Otherwise root only
     * contributes layout parameters.
     */
    public static FragmentPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_password, root, attachToRoot);
    }

    /**
     * Inflates detached with no parent, so the caller adds the root view to a container.
     */
    public static FragmentPasswordBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_password, null, false);
    }

    /**
     * The cast assumes the view was inflated from fragment_password; a view from another layout
     * gives a different binding type.
     */
    public static FragmentPasswordBinding bind(View view) {
        return (FragmentPasswordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_password);
    }
}
