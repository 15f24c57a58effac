package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKAdError;
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView;

/** The host's listener of a display widget ad's load: the loaded view, or why none loaded. */
public interface IKLoadDisplayAdViewListener {
    void onAdLoaded(IkmDisplayWidgetAdView view);

    void onAdLoadFail(IKAdError error);
}
