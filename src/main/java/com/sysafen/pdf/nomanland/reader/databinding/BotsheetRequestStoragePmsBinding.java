/*
 * Holds direct references to a layout's LinearLayout root, two TextViews and an IkmWidgetAdView,
 * so callers need no view lookups; getRoot hands back the root.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

public final class BotsheetRequestStoragePmsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnAllow;

    @NonNull
    public final TextView btnDeny;

    @NonNull
    public final IkmWidgetAdView requestPmsAds;

    /**
     * Only stores the given views, with no lookup or check here, so the caller must pass views
     * already found in the inflated layout.
     */
    public BotsheetRequestStoragePmsBinding(@NonNull LinearLayout rootView,
                                             @NonNull TextView btnAllow, @NonNull TextView btnDeny, @NonNull IkmWidgetAdView requestPmsAds) {
        this.rootView = rootView;
        this.btnAllow = btnAllow;
        this.btnDeny = btnDeny;
        this.requestPmsAds = requestPmsAds;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

}
