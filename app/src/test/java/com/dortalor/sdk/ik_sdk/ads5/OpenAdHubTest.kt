package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpenAdHubTest {
    private fun adapter(network: String, unit: String) =
        IKAdapterDto(adNetwork = network, enable = true, adData = arrayListOf(IKAdUnitDto(adUnitId = unit, adPriority = 1)))

    @Test
    fun openAdsAreTriedInOrderAndNetworksWithoutAnAppOpenLoaderFailInsteadOfWaiting() {
        AdRequest.requestedAdUnitIds.clear()
        var failed: IKAdError? = null
        val callback = AdLoadCallback(object : AdLoadListener2 {
            override fun onAdLoaded() = throw AssertionError("the stand-in network never fills")
            override fun onAdLoadFail(error: IKAdError) { failed = error }
        })
        AdController.scope.launch {
            AdController.loadAds(
                listOf(adapter("ad_manager", "/1/open"), adapter("admob", "ca-app-pub-1/open"), adapter("other", "x")),
                callback,
            )
        }
        idleUntil { failed != null }
        // Ad Manager has no app-open loader: it fails at once and AdMob's app-open loader is asked next
        assertEquals(listOf("ca-app-pub-1/open"), AdRequest.requestedAdUnitIds.toList())
        assertEquals(IKSdkErrorCode.NO_AD_FROM_SERVER.code, failed!!.code)
        assertEquals(false, AdController.isLoading)
    }
}
