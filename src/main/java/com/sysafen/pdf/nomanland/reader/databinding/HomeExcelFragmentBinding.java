package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the Excel tab layout. The container reference is set once here and is final.
 */
public abstract class HomeExcelFragmentBinding extends ViewDataBinding {
    public final LinearLayout homeExcelFragmentContainer;

    public HomeExcelFragmentBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout) {
        super(view, 0, dataBindingComponent);
        this.homeExcelFragmentContainer = linearLayout;
    }
}
