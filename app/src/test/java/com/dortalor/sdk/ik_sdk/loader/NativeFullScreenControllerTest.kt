package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.storeTwoNetworkAdConfig
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeFullScreenControllerTest {
    @Test
    fun aNativeFullScreenAdTriesEachNetworksUnitByPriorityAndEndsInNoFillWhenNoBackupIsOn() {
        storeTwoNetworkAdConfig("sdk_data_nt_fs", "ca-app-pub-1/native_full", "/1/native_full")
        var failed: IKAdError? = null
        val listener = object : AdEventListener4 {
            override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) =
                throw AssertionError("no network fills")
            override fun onAdShown(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            override fun onAdClicked(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) { failed = error }
        }
        NativeFullScreenController.scope.launch {
            NativeFullScreenController.loadAndShow(true, listener, "home", false, IKSdkProdWidgetDetailDto("home", "native_full", true))
        }
        idleUntil { failed != null }
        // AdMob's adapter has the higher showPriority; Ad Manager is tried after AdMob's no fill
        assertEquals(listOf("ca-app-pub-1/native_full", "/1/native_full"),
            AdRequest.requestedAdUnitIds.filter { it.contains("native_full") }.take(2))
        assertEquals(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW.code, failed!!.code)
    }
}
