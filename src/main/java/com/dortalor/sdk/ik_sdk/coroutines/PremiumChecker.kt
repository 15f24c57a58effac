package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import android.content.pm.PackageInfo
import com.dortalor.sdk.ik_sdk.billing2.BillingManager
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONArray
import java.util.Locale

/**
 * Premium status and the ad gates built on it. A user is premium when the billing answers that they own a product
 * that removes ads. The no-argument gates answer "ads allowed" (true for an unpaid user); [isPremium] answers
 * "premium" (false for an unpaid user).
 */
object PremiumChecker {
    /** True when the user owns a product that removes ads, as the last billing check gave it. */
    @Volatile
    var isPremium: Boolean = false
        internal set

    fun isPremium(context: Context?): Boolean = isPremium

    /** Ads may be loaded and shown (the user is not premium). */
    fun canShowAds(): Boolean = !isPremium

    fun canLoadAds(): Boolean = !isPremium

    /**
     * Rechecks with the billing: premium when an owned product is one of the remote-config products that remove ads
     * (sdk_other_product_id_will_remove_ads: a JSON array or a comma list of product ids). Without a billing answer
     * the last state stays.
     */
    suspend fun refresh() {
        val owned = BillingManager.queryOwnedProductIds() ?: return
        val removeAds = removeAdsProductIds()
        isPremium = owned.any { it in removeAds }
    }

    fun removeAdsProductIds(): Set<String> = getProductIds("sdk_other_product_id_will_remove_ads").toSet()

    /** The product ids that the remote config lists under [key] (a JSON array, or ids split by commas). */
    fun getProductIds(key: String): List<String> {
        val raw = RemoteConfigManager.remoteConfig.getString(key).trim()
        if (raw.isEmpty()) return emptyList()
        val ids = runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { array.optString(it) }
        }.getOrElse { raw.split(',') }
        return ids.map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** Joins the push [topic] (FCM). */
    fun subscribeToTopic(topic: String) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
    }

    /** Leaves every push topic (FCM drops an instance's topics with its token). */
    fun resetTopics() {
        FirebaseMessaging.getInstance().deleteToken()
    }

    /** [region] is no country's code (the resolver's "ik_ukn" when no source gave one): no region topic for it. */
    fun isExcludedRegion(region: String): Boolean =
        Locale.getISOCountries().none { it.equals(region, ignoreCase = true) }

    /** The app's own package info (first install time, …), or null when the package manager can't give it. */
    fun getPackageInfo(context: Context): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
}
