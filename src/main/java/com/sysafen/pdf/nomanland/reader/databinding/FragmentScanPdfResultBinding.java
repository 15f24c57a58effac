package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Typed views for the scan result screen: thumbnail, file name, share, go-home and save-to-gallery
 * controls, and a native ad view.
 */
public abstract class FragmentScanPdfResultBinding extends ViewDataBinding {
    @NonNull
    public final IkmWidgetAdView bottomNative;

    @NonNull
    public final TextView edtFileName;

    @NonNull
    public final ImageView imgThumb;

    @NonNull
    public final LinearLayout lnGoHome;

    @NonNull
    public final LinearLayout lnShare;

    @NonNull
    public final TextView tvSaveToGallery;

    public FragmentScanPdfResultBinding(DataBindingComponent _bindingComponent, View _root,
            IkmWidgetAdView bottomNative, TextView edtFileName, ImageView imgThumb,
            LinearLayout lnGoHome, LinearLayout lnShare, TextView tvSaveToGallery) {
        // Zero observable fields, so only invalidateAll requests a rebind.
        super(_root, 0, _bindingComponent);
        this.bottomNative = bottomNative;
        this.edtFileName = edtFileName;
        this.imgThumb = imgThumb;
        this.lnGoHome = lnGoHome;
        this.lnShare = lnShare;
        this.tvSaveToGallery = tvSaveToGallery;
    }

}
