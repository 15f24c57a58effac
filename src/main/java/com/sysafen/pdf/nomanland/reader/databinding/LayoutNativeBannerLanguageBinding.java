/*
 * Abstract binding for the native banner language layout, with no view fields. It forwards its
 * arguments to ViewDataBinding, and the static methods inflate or bind the layout through
 * DataBindingUtil under its layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class LayoutNativeBannerLanguageBinding extends ViewDataBinding {

    public LayoutNativeBannerLanguageBinding(View root, int localFieldCount, Object bindingComponent) {
        // Reorders the arguments into the base class's component, root, count order.
        super(bindingComponent, root, localFieldCount);
    }

    public static LayoutNativeBannerLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_native_banner_language, root, attachToRoot);
    }

    public static LayoutNativeBannerLanguageBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_native_banner_language, null, false);
    }

    public static LayoutNativeBannerLanguageBinding bind(View view) {
        // Binds an existing view, using the default component.
        return (LayoutNativeBannerLanguageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_native_banner_language);
    }
}
