package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A network loader goes through an adapter's units by the format config's loadMode: sequentially (the default) it tries
 * the units that have an adPriority, highest first, one after the other, and ends in LOAD_ADS_ERROR; by priority it starts
 * every unit at once and the fail it reports is the network's own, once all units have failed.
 */
@RunWith(RobolectricTestRunner::class)
class AdLoadModeTest {
    private val adapter = IKAdapterDto(
        "admob", 1, true,
        arrayListOf(IKAdUnitDto("ca-app-pub-1/low", 1), IKAdUnitDto("ca-app-pub-1/none", null), IKAdUnitDto("ca-app-pub-1/high", 2)),
    )

    private fun load(loadMode: String?): IKAdError? {
        AdRequest.requestedAdUnitIds.clear()
        var heard: IKAdError? = null
        var loaded = false
        AdManager.adMobLoader.value.loadAd(AdManager.adScope, adapter, object : AdLoadListener2 {
            override fun onAdLoaded() { loaded = true }
            override fun onAdLoadFail(error: IKAdError) { heard = error }
        }, loadMode, 2)
        idleUntil { heard != null || loaded }
        assertEquals(false, loaded)
        return heard
    }

    @Test
    fun sequentialLoadSkipsUnitsWithoutPriorityAndEndsInLoadError() {
        val error = load(null)
        assertEquals(listOf("ca-app-pub-1/high", "ca-app-pub-1/low"), AdRequest.requestedAdUnitIds.toList())
        assertEquals(IKSdkErrorCode.LOAD_ADS_ERROR.code, error?.code)
    }

    @Test
    fun priorityLoadReportsTheNetworksOwnFailOnceEveryUnitFailed() {
        val error = load("priority")
        assertEquals(listOf("ca-app-pub-1/high", "ca-app-pub-1/low"), AdRequest.requestedAdUnitIds.toList())
        assertEquals("No fill.: 3", error?.message)
    }
}
