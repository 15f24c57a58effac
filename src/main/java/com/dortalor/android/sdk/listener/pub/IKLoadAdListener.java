/*
 * Load outcome callbacks: a success signal, or a failure with an IKAdError.
 */
package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKAdError;

public interface IKLoadAdListener {
    void onAdLoaded();

    void onAdLoadFail(IKAdError error);
}
