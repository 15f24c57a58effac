/*
 * Abstract data-binding base that exposes one FrameLayout for a category item; its Impl subclass
 * finds the views and handles rebinding.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeItemCategoryViewBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout homeItemCategoryNativeBannerAds;

    public HomeItemCategoryViewBinding(Object _bindingComponent, View _root, FrameLayout homeItemCategoryNativeBannerAds) {
        // The 0 is the count of observed local fields, since this layout watches none.
        super(_bindingComponent, _root, 0);
        this.homeItemCategoryNativeBannerAds = homeItemCategoryNativeBannerAds;
    }
}
