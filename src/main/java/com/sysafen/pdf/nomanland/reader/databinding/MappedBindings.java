package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The app's DataBinderMapperImpl builds some bindings itself (their constructors were inlined
 * into it); this gives it ViewDataBinding's protected view mapping, with the default component.
 */
public abstract class MappedBindings extends ViewDataBinding {
    private MappedBindings() {
        super((DataBindingComponent) null, null, 0);
    }

    public static Object[] mapBindings(View root, int numBindings, IncludedLayouts includes,
            SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(null, root, numBindings, includes, viewsWithIds);
    }
}
