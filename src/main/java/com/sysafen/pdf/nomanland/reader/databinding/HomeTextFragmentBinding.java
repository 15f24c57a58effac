/*
 * Gives typed access to the outer linear container of the text home fragment and static helpers
 * that inflate that layout or bind an already inflated view through DataBindingUtil. No field is
 * observed, since the constructor passes a count of zero.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomeTextFragmentBinding extends ViewDataBinding {

    /**
     * The banner and list of this fragment are reached only through the implementation's id table,
     * not as fields.
     */
    @NonNull
    public final android.widget.LinearLayout homeTextFragmentContainer;

    public HomeTextFragmentBinding(DataBindingComponent _bindingComponent, View _root
        , android.widget.LinearLayout homeTextFragmentContainer
    ) {
        super(_bindingComponent, _root, 0);
        this.homeTextFragmentContainer = homeTextFragmentContainer;
    }

    public static HomeTextFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_text_fragment, root, attachToRoot);
    }

    public static HomeTextFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_text_fragment, null, false);
    }

    public static HomeTextFragmentBinding bind(View view) {
        return (HomeTextFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_text_fragment);
    }
}
