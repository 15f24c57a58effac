package com.sysafen.pdf.nomanland.reader.extension

import com.sysafen.pdf.nomanland.reader.base.BaseFragment

/** Shows the interstitial for adsName, then runs next whether the ad is dismissed or fails. */
fun BaseFragment<*>.showInterAd(adsName: String, next: () -> Unit) {
    showInterAd(adsName, ShowInterAdListener(next, 1))
}
