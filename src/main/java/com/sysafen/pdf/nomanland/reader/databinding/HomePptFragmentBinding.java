/*
 * Gives typed access to the outer linear container of the PPT home fragment and static helpers
 * that inflate that layout or bind a view already built from it, both through DataBindingUtil.
 * Zero observed fields are registered, so the binding is a plain holder for that one view.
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

public abstract class HomePptFragmentBinding extends ViewDataBinding {

    /**
     * Banner and list views of this fragment have no fields here; only the implementation's id
     * table names them.
     */
    @NonNull
    public final android.widget.LinearLayout homePptFragmentContainer;

    public HomePptFragmentBinding(DataBindingComponent _bindingComponent, View _root
        , android.widget.LinearLayout homePptFragmentContainer
    ) {
        super(_bindingComponent, _root, 0);
        this.homePptFragmentContainer = homePptFragmentContainer;
    }

    public static HomePptFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_ppt_fragment, root, attachToRoot);
    }

    public static HomePptFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_ppt_fragment, null, false);
    }

    public static HomePptFragmentBinding bind(View view) {
        return (HomePptFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_ppt_fragment);
    }
}
