package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Declares no view fields. It only forwards the root, count and object to ViewDataBinding.
 */
public abstract class HomeItemTitleHeaderBinding extends ViewDataBinding {
    public HomeItemTitleHeaderBinding(View view, int i, Object obj) {
        super(view, i, obj);
    }
}
