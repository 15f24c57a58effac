/*
 * Declares the scan-result screen's views as public final fields, together with static inflate and
 * bind factories for R.layout.fragment_scan_pdf_result. The factories go through DataBindingUtil
 * to get the concrete subclass. That subclass resolves the views and passes them to this
 * constructor, which stores them for callers to use directly.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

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
        // 0 local fields means this binding registers no observers and gets no field-change
        // callbacks.
        super(_bindingComponent, _root, 0);
        this.bottomNative = bottomNative;
        this.edtFileName = edtFileName;
        this.imgThumb = imgThumb;
        this.lnGoHome = lnGoHome;
        this.lnShare = lnShare;
        this.tvSaveToGallery = tvSaveToGallery;
    }

    /**
     * When attachToRoot is true the inflated tree is added to root; otherwise root only shapes
     * layout parameters.
     */
    public static FragmentScanPdfResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_scan_pdf_result, root, attachToRoot);
    }

    public static FragmentScanPdfResultBinding inflate(LayoutInflater inflater) {
        // Inflates detached with no parent, so the caller adds the root to a container itself.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_scan_pdf_result, null, false);
    }

    public static FragmentScanPdfResultBinding bind(View view) {
        // The cast assumes the view came from fragment_scan_pdf_result.
        return (FragmentScanPdfResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_scan_pdf_result);
    }
}
