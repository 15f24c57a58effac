/*
 * Checks how the SDK keeps ad configs in its database and how AdConfigRepository reads them. One
 * test fetches the remote config and reads each format's stored config through the DAO and the
 * repository, including the repository's answer after the row is deleted. The other writes a
 * widget config straight through the DAO and looks it up by screen and format. All database work
 * runs in runBlocking on Dispatchers.IO after joining RemoteConfigManager.storeJob, so the reads
 * see a finished store.
 */
package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.storage.ConfigCache
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkStorageTest {
    private val interUnit = "ca-app-pub-3940256099942544/1033173712"

    @Test
    fun remoteConfigFetchStoresTheAdConfigsInTheSdkDatabase() {
        // MyApp's start opened the SDK database; the fetch stores each format's ad config there
        var answered = false
        IKSdkController.fetchNewRemoteConfigData(object : IKNewRemoteConfigCallback {
            override fun onSuccess(data: HashMap<String, Any?>) { answered = true }
            override fun onFail(error: IKError?) = throw AssertionError("remote config failed: $error")
        })
        idleUntil { answered }
        assertNotNull(RemoteConfigManager.adRepository.value)
        // the database is read off the main thread, as the SDK does
        runBlocking(Dispatchers.IO) {
            // When storeJob is null, the safe call skips the wait.
            RemoteConfigManager.storeJob?.join()
            val dao = AdConfigRepository.getDao()!!
            val stored = dao.getSDKInter()!!
            assertEquals(interUnit, stored.adapters!!.single().adData!!.single().adUnitId)
            assertEquals("normal", stored.loadMode)
            assertTrue(dao.getSDKOpen()!!.adapters!!.single().adData!!.single().adUnitId!!.endsWith("/9257395921"))
            assertTrue(dao.getSDKNative()!!.adapters!!.isNotEmpty())
            // the ad loaders' read answers from the database
            assertEquals(stored.adapters, AdConfigRepository.getInterConfig()!!.adapters)
            // a second read within five minutes answers from the repository's cache, even with the row gone
            dao.deleteAllSDKInter()
            assertNull(dao.getSDKInter())
            assertEquals(stored.adapters, AdConfigRepository.getInterConfig()!!.adapters)
            // The row is put back so the reads below, and any later test, find the inter config
            // again.
            dao.insertSDKInter(stored)
            // each format reads back its own config (banner and native are cached apart)
            assertTrue(AdConfigRepository.getBannerConfig()!!.adapters!!.single().adData!!.single().adUnitId!!.endsWith("/9214589741"))
            assertTrue(AdConfigRepository.getNativeConfig()!!.adapters!!.single().adData!!.single().adUnitId!!.endsWith("/2247696110"))
        }
    }

    @Test
    fun widgetDetailLookupMissesAnotherScreenOrFormat() {
        val widgets = IKSdkProdWidgetDto(0, "prod", listOf(IKSdkProdWidgetDetailDto("home", IKAdFormat.BANNER.value, true)))
        runBlocking(Dispatchers.IO) {
            RemoteConfigManager.storeJob?.join()
            AdConfigRepository.getDao()!!.deleteAllSDKConfigWidget()
            AdConfigRepository.getDao()!!.insertConfigWidget(widgets)
            ConfigCache.configOpenCache = Pair(0L, null) // stored past ProdWidgetSaver: the repository's cache is stale
            assertEquals(widgets.data, AdConfigRepository.getDao()!!.getConfigWidget()!!.data)
            assertEquals(true, AdConfigRepository.getProdWidgetDetail("home")?.enable)
            assertNotNull(AdConfigRepository.getProdWidgetDetailByFormat("home", IKAdFormat.BANNER))
            // The format lookup needs screen and format both to match. home is stored only as a
            // banner, so asking for native finds nothing, and so does a screen that was never
            // stored.
            assertNull(AdConfigRepository.getProdWidgetDetailByFormat("home", IKAdFormat.NATIVE))
            assertNull(AdConfigRepository.getProdWidgetDetail("settings"))
        }
    }
}
