package com.sysafen.pdf.nomanland.reader.base

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.base.extension.gone

/**
 * Widget-ad listener of the fragments' banner and native slots: a slot whose ad fails is hidden;
 * callback, when given, hears true when the ad shows and false when it fails.
 */
class HideOnFailWidgetAdListener(
    private val adView: IkmWidgetAdView,
    private val callback: ((Any?) -> Unit)? = null
) : IKShowWidgetAdListener {
    override fun onAdShowed() {
        callback?.invoke(true)
    }

    override fun onAdShowFail(error: IKAdError) {
        adView.gone()
        callback?.invoke(false)
    }

    override fun onAdClick() {
    }
}
