package com.dortalor.sdk.ik_sdk.ads2

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.adloader.AppOpenLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Ad Manager's app-open loader: AdMob's [AppOpenLoader] asking each unit with an Ad Manager request; a filled ad shows
 * through AppOpenLoader's AppOpenShowAction. Written from its callers.
 */
class AdManagerAppOpenLoader : AppOpenLoader(AdNetwork.AD_MANAGER) {

    override fun request(): AdRequest = AdManagerAdRequest.Builder().build()
}
