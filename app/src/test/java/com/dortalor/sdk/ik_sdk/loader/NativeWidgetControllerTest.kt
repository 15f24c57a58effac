package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.storeTwoNetworkAdConfig
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeWidgetControllerTest {
    @Test
    fun aScreensNativeAdWithNothingLoadedTriesEachNetworksUnitThenEndsInNoFill() {
        storeTwoNetworkAdConfig("sdk_data_native", "ca-app-pub-1/native", "/1/native")
        val failed = mutableListOf<IKAdError>()
        val listener = object : AdEventListener4 {
            override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) =
                throw AssertionError("no network fills")
            override fun onAdShown(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            override fun onAdClicked(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) { failed += error }
        }
        AdLoaderHub.loadAdItems("home", IKSdkProdWidgetDetailDto("home", "native", true), listener, false, true)
        idleUntil { failed.isNotEmpty() }
        // no ad is loaded, so the show loads: AdMob's adapter (the higher showPriority) first, Ad Manager after its no fill
        assertEquals(listOf("ca-app-pub-1/native", "/1/native"), AdRequest.requestedAdUnitIds.filter { it.contains("native") }.take(2))
        // the backup flags are off: the screen hears one failure
        assertEquals(listOf(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW.code), failed.map { it.code })
    }
}
