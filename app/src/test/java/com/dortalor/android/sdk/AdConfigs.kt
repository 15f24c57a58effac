package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.applovin.mediation.MaxNoFill
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Stores a format's ad config under the remote-config [key] as a fetch puts it in the SDK's database (AdMob first, then
 * Ad Manager, one unit each) and clears the stand-in network's request log.
 */
internal fun storeTwoNetworkAdConfig(key: String, adMobUnit: String, adManagerUnit: String) =
    storeAdConfig(
        key,
        """{"loadMode":"normal","adapters":[""" +
            """{"adNetwork":"admob","showPriority":2,"enable":true,"adData":[{"adUnitId":"$adMobUnit","adPriority":1}]},""" +
            """{"adNetwork":"ad_manager","showPriority":1,"enable":true,"adData":[{"adUnitId":"$adManagerUnit","adPriority":1}]}]}""",
    )

/** Stores [json] as the format's ad config under [key], as a fetch does, and clears the stand-in networks' request logs. */
internal fun storeAdConfig(key: String, json: String) {
    // the app start's store of the defaults ends first, so it cannot write over this one
    runBlocking(Dispatchers.IO) { RemoteConfigManager.storeJob?.join() }
    RemoteConfigManager.remoteConfig.setDefaultsAsync(mapOf<String, Any>(key to json))
    var fetched = false
    IKSdkController.fetchNewRemoteConfigData(object : IKNewRemoteConfigCallback {
        override fun onSuccess(data: HashMap<String, Any?>) { fetched = true }
        override fun onFail(error: IKError?) = throw AssertionError("remote config failed: $error")
    })
    idleUntil { fetched }
    AdRequest.requestedAdUnitIds.clear()
    MaxNoFill.requestedAdUnitIds.clear()
}

/** Lists [screen]'s widget ad in the prod widget config (prod_data_widget) as a fetch stores it: its format, shown. */
internal fun storeWidgetScreen(screen: String, adFormat: String) =
    storeAdConfig("prod_data_widget", """{"data":[{"screenName":"$screen","adFormat":"$adFormat","enable":true}]}""")
