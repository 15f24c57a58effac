package com.sysafen.pdf.nomanland.reader.base.extension

import com.meltato.android.sdk.listener.CommonAdsListenerAdapter

/**
 * Ad listener that calls onNavigate when the ad fails to show or is dismissed, so navigation
 * happens in both cases.
 */
class StartActivityAdsCallback(private val onNavigate: () -> Unit) : CommonAdsListenerAdapter() {

    private val adsListenerAdapter: CommonAdsListenerAdapter? = null

    override fun onAdsShowFail(errorCode: Int) {
        onNavigate()
    }

    override fun onAdsDismiss() {
        adsListenerAdapter?.onAdsDismiss()
        onNavigate()
    }

}
