/*
 * Gathers subscription and in-app product ids and keeps only those the billing queries report as
 * available. It can first wait on the remote config, then merges ids from PremiumChecker with JSON
 * lists in the ad config cache. Each available id is added to inAppIds as a typed DTO, and the two
 * flags record whether any id of each kind was found. Subscriptions are handled before in-app
 * products, so their DTOs come first in inAppIds.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.google.gson.Gson
import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class LoadProductIdsTask(
    private val includeOther: Boolean,
    private val subPackages: ArrayList<String>,
    private val inAppPackages: ArrayList<String>,
    private val hasSubs: Ref.BooleanRef,
    private val repository: IKAnalytics,
    private val inAppIds: ArrayList<SdkIapPackageDto>,
    private val hasInApp: Ref.BooleanRef
) {

    suspend operator fun invoke(): Result<Unit> {
        if (includeOther) {
            // Give the remote config a few chances to load before reading product ids.
            repeat(3) {
                val remoteMap = RemoteConfigManager.instance.fetch()
                if (remoteMap.isEmpty()) {
                    delay(1000L)
                }
            }
        }

        subPackages.addAll(emptyList())
        // Any throw in the subscription phase is swallowed, and hasSubs then keeps the value it
        // had before.
        try {
            subPackages.addAll(PremiumChecker.getProductIds("sdk_other_product_id_sub"))
            // A bad or missing JSON list only skips the ad config ids; a missing key gives an
            // empty string, for which Gson returns null, so nothing is added.
            runCatching {
                val json = AdConfigCache.adUnitMap["other_sub_id"]?.toString() ?: ""
                val parsed: List<String>? = Gson().fromJson(json, List::class.java) as List<String>?
                parsed?.let { subPackages.addAll(it) }
            }

            // distinct drops ids that appear in both sources. An id counts only if billing is
            // non-null and isAvailable returns true. For example, ["a","a","b"] with only "b"
            // available adds one DTO for "b" and sets hasSubs to true.
            val availableSubs = subPackages.distinct().filter { productId ->
                repository.billing?.subscriptionQuery?.isAvailable(productId) == true
            }
            availableSubs.forEach { productId ->
                inAppIds.add(SdkIapPackageDto(productId, "subscription"))
            }
            hasSubs.element = availableSubs.isNotEmpty()
        } catch (e: Throwable) {}

        inAppPackages.addAll(emptyList())
        // Unlike the subscription phase, a failure here becomes the returned failed Result, and
        // hasInApp keeps its old value.
        return runCatching {
            inAppPackages.addAll(PremiumChecker.getProductIds("sdk_other_product_id_in_app"))
            runCatching {
                val json = AdConfigCache.adUnitMap["other_pur_id"]?.toString() ?: ""
                val parsed: List<String>? = Gson().fromJson(json, List::class.java) as List<String>?
                parsed?.let { inAppPackages.addAll(it) }
            }

            val availableInApps = inAppPackages.distinct().filter { productId ->
                repository.billing?.inAppQuery?.isAvailable(productId) == true
            }
            availableInApps.forEach { productId ->
                inAppIds.add(SdkIapPackageDto(productId, "inapp"))
            }
            hasInApp.element = availableInApps.isNotEmpty()
        }
    }
}
