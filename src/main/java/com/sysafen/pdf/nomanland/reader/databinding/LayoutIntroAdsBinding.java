/*
 * Abstract binding for the intro ads layout, with no view fields. The constructor forwards its
 * arguments to ViewDataBinding in that class's own order, and the static methods inflate or bind
 * the layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class LayoutIntroAdsBinding extends ViewDataBinding {

    public LayoutIntroAdsBinding(View root, int localFieldCount, Object bindingComponent) {
        // The arguments arrive as root, count, component, but the parent takes component, root,
        // count.
        super(bindingComponent, root, localFieldCount);
    }

    public static LayoutIntroAdsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_intro_ads, root, attachToRoot);
    }

    public static LayoutIntroAdsBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_intro_ads, null, false);
    }

    public static LayoutIntroAdsBinding bind(View view) {
        return (LayoutIntroAdsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_intro_ads);
    }
}
