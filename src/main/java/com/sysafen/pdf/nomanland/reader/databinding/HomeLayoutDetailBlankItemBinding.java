/*
 * Holds a typed reference to the one view of the blank detail-item layout, and offers static
 * helpers that inflate that layout or attach to a view already inflated from it; both helpers go
 * through DataBindingUtil. The constructor passes a local field count of zero, so this binding
 * observes no fields and only carries the view reference.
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

public abstract class HomeLayoutDetailBlankItemBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View itemHomeDetailBlank;

    public HomeLayoutDetailBlankItemBinding(DataBindingComponent _bindingComponent, View _root
        , android.view.View itemHomeDetailBlank
    ) {
        super(_bindingComponent, _root, 0);
        this.itemHomeDetailBlank = itemHomeDetailBlank;
    }

    /**
     * Uses the parent only when it is given; attachToRoot decides whether the new view is also
     * added to that parent or only measured against its layout parameters.
     */
    public static HomeLayoutDetailBlankItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_layout_detail_blank_item, root, attachToRoot);
    }

    public static HomeLayoutDetailBlankItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_layout_detail_blank_item, null, false);
    }

    /**
     * The layout id tells the base lookup which binding class to create for the view, and the
     * result is cast back to this type.
     */
    public static HomeLayoutDetailBlankItemBinding bind(View view) {
        return (HomeLayoutDetailBlankItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_layout_detail_blank_item);
    }
}
