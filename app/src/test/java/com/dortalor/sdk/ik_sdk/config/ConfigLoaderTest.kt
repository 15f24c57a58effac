package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.coroutines.SdkConfigInitializer
import com.dortalor.sdk.ik_sdk.io.GetBooleanAsync
import com.dortalor.sdk.ik_sdk.io.GetLongAsync
import com.dortalor.sdk.ik_sdk.io.GetStringAsync
import com.dortalor.sdk.ik_sdk.io.SetLongAsync
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigLoaderTest {
    @Test
    fun theSdksStartStoresTheShippedConfigWithoutALoadAskingForIt() {
        // SdkConfigInitializer, launched by the SDK's start, starts the store of the remote config's defaults
        idleUntil { RemoteConfigManager.storeJob?.isCompleted == true }
        assertTrue(RemoteConfigManager.storeJob!!.isCompleted)
        runBlocking(Dispatchers.IO) {
            assertEquals("banner", AdConfigRepository.getProdWidgetDetail("home_screen_bottom")?.adFormat)
        }
    }

    @Test
    fun anUnreadableSectionStoresNothingAndStopsNoOtherSection() {
        runBlocking(Dispatchers.IO) { RemoteConfigManager.storeJob?.join() }
        RemoteConfigManager.remoteConfig.setDefaultsAsync(
            mapOf<String, Any>(
                "enable_loadingNCL" to "true",
                "other_config_data" to "{not json",
                "cache_config" to """{"cacheTime":300}""",
                "sdk_data_inter" to """{"loadMode":"normal","adapters":[{"adNetwork":"admob","showPriority":1,""" +
                    """"enable":true,"adData":[{"adUnitId":"unit-x","adPriority":1}]}]}""",
            ),
        )
        runBlocking(Dispatchers.IO) {
            RemoteConfigManager.updateConfig(null)
            // the flag and the cache config (with the time it was stored) are in the SDK's prefs
            assertTrue(GetBooleanAsync("enable_loadingNCL", false))
            assertEquals("""{"cacheTime":300}""", GetStringAsync("cache_ads_dto"))
            assertTrue(GetLongAsync("cache_ads_time", -1L) > 0)
            // the other config that can't be read is not kept, and the ad units went on to the database
            assertEquals("", GetStringAsync("other_config_data"))
            assertEquals("unit-x", AdConfigRepository.getDao()!!.getSDKInter()!!.adapters!!.single().adData!!.single().adUnitId)
        }
    }

    @Test
    fun aStoredConfigPastItsCacheTimeIsFetchedAgainAtTheNextStart() {
        runBlocking(Dispatchers.IO) { RemoteConfigManager.storeJob?.join() }
        // the config stored at the last start may be kept 300 s; it was stored a minute ago: no new fetch
        val stored = System.currentTimeMillis() - 60_000
        runBlocking(Dispatchers.IO) {
            SetStringAsync("cache_ads_dto", """{"cacheTime":300}""")
            SetLongAsync("cache_ads_time", stored)
        }
        RemoteConfigManager.lastFetchTime = 0L
        RemoteConfigManager.init(ApplicationProvider.getApplicationContext())
        SdkConfigInitializer(ApplicationProvider.getApplicationContext())()
        runBlocking(Dispatchers.IO) { RemoteConfigManager.storeJob?.join() }
        assertEquals(0L, RemoteConfigManager.lastFetchTime)
        assertEquals(stored, runBlocking(Dispatchers.IO) { GetLongAsync("cache_ads_time", 0L) })

        // ten minutes ago: the start fetches again, and the fetch's listener clears the stored time
        runBlocking(Dispatchers.IO) { SetLongAsync("cache_ads_time", System.currentTimeMillis() - 600_000) }
        RemoteConfigManager.init(ApplicationProvider.getApplicationContext())
        SdkConfigInitializer(ApplicationProvider.getApplicationContext())()
        idleUntil { runBlocking(Dispatchers.IO) { GetLongAsync("cache_ads_time", 0L) } == -1L }
        assertTrue(RemoteConfigManager.lastFetchTime > 0L)
        assertEquals(-1L, runBlocking(Dispatchers.IO) { GetLongAsync("cache_ads_time", 0L) })
    }
}
