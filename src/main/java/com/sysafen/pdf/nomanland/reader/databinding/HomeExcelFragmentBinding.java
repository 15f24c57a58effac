/*
 * Declares the typed handle for the home_excel_fragment layout, which holds that layout's root
 * LinearLayout. It also offers three ways to get a handle: inflate with a parent, inflate without
 * one, or bind a view that is already inflated. All three route through DataBindingUtil with the
 * same layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomeExcelFragmentBinding extends ViewDataBinding {
    public final LinearLayout homeExcelFragmentContainer;

    public HomeExcelFragmentBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout) {
        // Zero observable fields for the base class to track.
        super(dataBindingComponent, view, 0);
        this.homeExcelFragmentContainer = linearLayout;
    }

    public static HomeExcelFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The root only lends layout params unless attachToRoot is true, in which case the new
        // view is also added to it.
        return DataBindingUtil.inflate(inflater, R.layout.home_excel_fragment, root, attachToRoot);
    }

    public static HomeExcelFragmentBinding inflate(LayoutInflater inflater) {
        // Without a parent, the layout_ attributes on the XML root have nothing to resolve
        // against.
        return DataBindingUtil.inflate(inflater, R.layout.home_excel_fragment, null, false);
    }

    public static HomeExcelFragmentBinding bind(View view) {
        // Uses the default component; the view must be the root of an inflated home_excel_fragment
        // layout.
        return (HomeExcelFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_excel_fragment);
    }
}
