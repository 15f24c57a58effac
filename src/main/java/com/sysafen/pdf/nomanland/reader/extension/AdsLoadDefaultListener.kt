/*
 * Forwards a widget ad's show result to caller callbacks and passes back the ad view given at
 * construction, so one callback can serve several views.
 */
package com.sysafen.pdf.nomanland.reader.extension

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView

class AdsLoadDefaultListener(
    private val onAdsLoadFail: (IkmWidgetAdView) -> Unit,
    private val adView: IkmWidgetAdView,
    private val onAdsLoaded: (IkmWidgetAdView) -> Unit,
):IKShowWidgetAdListener{
    override fun onAdShowFail(iKAdError: IKAdError) {
        onAdsLoadFail.invoke(adView)

    }

    override fun onAdShowed() {
        onAdsLoaded.invoke(adView)

    }
    /**
     * A click triggers no callback.
     */
    override fun onAdClick() {

    }
}
