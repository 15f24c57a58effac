package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKAdError;

/** Outcome of a widget (banner/native) ad in an IkmWidgetAdView. */
public interface IKShowWidgetAdListener {
    void onAdShowed();

    void onAdShowFail(IKAdError error);

    void onAdClick();
}
