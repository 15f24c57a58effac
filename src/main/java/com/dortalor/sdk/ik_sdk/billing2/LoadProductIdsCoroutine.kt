/*
 * Finds which configured product ids already have a recorded purchase, and writes them into lists
 * and flags owned by the caller. Subscription ids are gathered first, then in-app ids, each from
 * PremiumChecker plus a JSON list in the ad config cache. Each group is deduplicated, checked
 * against the billing manager's purchase caches, appended to results with its type tag, and sets
 * its flag. The optional wait only delays the start.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.google.gson.Gson
import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import java.lang.reflect.Type
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class LoadProductIdsCoroutine(
    private val waitForReady: Boolean,
    private val subIds: ArrayList<String>,
    private val inAppIds: ArrayList<String>,
    private val hasSub: Ref.BooleanRef,
    private val manager: BillingManager2,
    private val results: ArrayList<SdkIapPackageDto>,
    private val hasInApp: Ref.BooleanRef
) {
    suspend fun invoke(): Result<Unit> {
        // Read the remote config three times, pausing after each empty read
        if (waitForReady) {
            var i = 0
            while (i < 3) {
                // The loop makes all three checks; only empty reads pause, so the wait is at most
                // three seconds.
                if (RemoteConfigManager.getFilteredRemoteConfig().isEmpty()) delay(1000)
                i++
            }
        }
        subIds.addAll(emptyList())
        // Any exception here is swallowed and its Result is dropped, so hasSub keeps its old value
        // and the in-app pass still runs.
        runCatching {
            subIds.addAll(PremiumChecker.getProductIds("sdk_other_product_id_sub"))
            runCatching {
                val remote = AdConfigCache.adUnitMap?.get("other_sub_id")?.toString() ?: ""
                // A missing key gives an empty string, so Gson yields null or throws, and nothing
                // is added either way.
                val subs = Gson().fromJson<List<String>>(remote, List::class.java as Type)
                subs?.let { subIds.addAll(it) }
            }
            val subDetails =
                subIds.distinct().filter { manager.billingManager?.subsCache?.containsPurchase(it) == true }
            subDetails.forEach { results.add(SdkIapPackageDto(it, "subscription")) }
            hasSub.element = subDetails.isNotEmpty()
        }

        inAppIds.addAll(arrayListOf())
        // The returned Result reflects only the in-app pass.
        return runCatching {
            inAppIds.addAll(PremiumChecker.getProductIds("sdk_other_product_id_in_app"))
            runCatching {
                val remote = AdConfigCache.adUnitMap?.get("other_pur_id")?.toString() ?: ""
                val inapps = Gson().fromJson<List<String>>(remote, List::class.java as Type)
                inapps?.let { inAppIds.addAll(it) }
            }
            val inAppDetails =
                inAppIds.distinct().filter { manager.billingManager?.inAppCache?.containsPurchase(it) == true }
            inAppDetails.forEach { results.add(SdkIapPackageDto(it, "inapp")) }
            hasInApp.element = inAppDetails.isNotEmpty()
        }
    }
}
