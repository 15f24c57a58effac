/*
 * Checks how rewarded shows end when no ad can be shown. The first test replaces the stored reward
 * config with a single enabled screen, "reward_test". It then shows through RewardAdManager for
 * that screen and for a screen the config does not name, and through RewardedInterController for
 * that screen, each time waiting for the first listener event. The second test opens the SDK's
 * app-open screen and expects a rewarded show on it to be refused because another full-screen ad
 * screen is up.
 */
package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.activity.IkmOpenAdActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDetailDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.storage.ConfigCache
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardShowTest {
    /**
     * Records each listener callback as a string, with the error code on failure. One equality
     * check then covers both which events came and their order.
     */
    private class Events : IKShowRewardAdListener {
        val list = mutableListOf<String>()
        override fun onAdsShowed() { list += "showed" }
        override fun onAdsRewarded() { list += "rewarded" }
        override fun onAdsDismiss() { list += "dismiss" }
        override fun onAdsShowFail(error: IKAdError) { list += "fail ${error.code}" }
        override fun onAdsShowTimeout() { list += "timeout" }
    }

    @Test
    fun rewardedShowsEndInNoAdForAnEnabledScreenAndNoScreenIdForAnUnknownOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The DAO work runs on Dispatchers.IO, off the test's main thread, once any pending config
        // store job has finished.
        runBlocking(Dispatchers.IO) {
            RemoteConfigManager.storeJob?.join()
            val detail = IKSdkProdRewardDetailDto("reward_test", IKAdFormat.REWARD.value, true)
            // Deletes every stored reward config before inserting the new one, so "reward_test" is
            // the only screen named.
            AdConfigRepository.getDao()!!.deleteAllSDKConfigReward()
            AdConfigRepository.getDao()!!.insertConfigReward(IKSdkProdRewardDto(0, "prod", listOf(detail)))
            // Resets the in-memory reward config to time 0 with no value before the shows read the
            // config.
            ConfigCache.configRewardCache = Pair(0L, null)
        }
        // the screen shows rewarded ads, but no network filled one: the listener hears no ad from the server
        val enabled = Events()
        RewardAdManager.instance.showRewardedAd(activity, "reward_test", enabled, null)
        idleUntil { enabled.list.isNotEmpty() }
        assertEquals(listOf("fail ${IKSdkErrorCode.NO_AD_FROM_SERVER.code}"), enabled.list)
        // After the failure, the manager reports that no ad is showing.
        assertEquals(false, RewardAdManager.instance.isAdShowing())
        // a screen the config doesn't name
        val unknown = Events()
        // Same manager and activity, but with a screen name the config lacks: the failure code
        // becomes NO_SCREEN_ID_AD.
        RewardAdManager.instance.showRewardedAd(activity, "no_such_screen", unknown, null)
        idleUntil { unknown.list.isNotEmpty() }
        assertEquals(listOf("fail ${IKSdkErrorCode.NO_SCREEN_ID_AD.code}"), unknown.list)
        // the rewarded interstitial's own controller ends the same way
        val inter = Events()
        RewardedInterController.showRewardedAd(activity, "reward_test", inter, null)
        idleUntil { inter.list.isNotEmpty() }
        assertEquals(listOf("fail ${IKSdkErrorCode.NO_AD_FROM_SERVER.code}"), inter.list)
    }

    @Test
    fun aRewardedShowIsRefusedWhileAFullScreenAdScreenIsUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // the SDK's app-open screen is up (its full-screen native finds no fill, the screen stays)
        val controller = Robolectric.buildActivity(IkmOpenAdActivity::class.java, Intent(context, IkmOpenAdActivity::class.java)).setup()
        val events = Events()
        RewardAdManager.instance.showRewardedAd(controller.get(), "inapp", events, null)
        idleUntil { events.list.isNotEmpty() }
        // FullScreenAdCheck found the screen the user sees among the full-screen ad screens
        assertEquals(listOf("fail ${IKSdkErrorCode.OTHER_ADS_SHOWING.code}"), events.list)
        // close() destroys the open-ad screen, so it does not outlive the test.
        controller.close()
    }
}
