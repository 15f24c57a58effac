/*
 * Chooses which enabled ad adapters to load for a caller's label and hands them to
 * AdManager.loadAds, which then reports the outcome to the dispatcher. Premium users are refused
 * at once. Otherwise the code waits for the manager to be ready, then reads its base data. Only
 * when every group comes up empty does the dispatcher get a no-data failure.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator
import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys

/**
 * Tries the "feature_fcm", meta, user-condition, label and "start" adapter groups in that order
 * and loads the first one that is not empty.
 */
suspend fun runAdLoadFlow(
    listener: AdLoadDispatcher,
    label: String,
) {
    // Premium users fail with USER_PREMIUM without waiting on the manager or reading any adapter.
    if (!PremiumChecker.canLoadAds()) {
        listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
        return
    }

    // Suspends until the manager is ready, so baseDto is read only after this point.
    AdManager.awaitReady()

    // This group and each one after it returns once loadAds is called, so a later group is tried
    // only when earlier ones are disabled or empty.
    if (com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag.isEnabled()) {
        AdManager.log { logHandleFxStart() }
        val data = AdManager.baseDto
        // A null baseDto or adapters list gives a null list, which isNullOrEmpty treats as empty.
        val list = data?.adapters
            ?.filter { it.enable && it.label == "feature_fcm" }
            ?.sortedWith(ShowPriorityDescComparatorA())

        if (!list.isNullOrEmpty()) {
            AdManager.log { logHandleFxLoadAd() }
            AdManager.loadAds(list, listener)
            return
        }
    }

    if (ActivityProvider.isMetaFlowEnabled()) {
        AdManager.log { logMetaFlowStart() }
        val data = AdManager.baseDto
        val list = data?.adapters
            ?.filter { it.enable && it.label == "meta_$label" }
            ?.sortedWith(ShowPriorityDescComparatorB())

        if (!list.isNullOrEmpty()) {
            AdManager.log { logMetaFlowLoadAd() }
            AdManager.loadAds(list, listener)
            return
        }
    }

    if (AdUnitKeys.isUserConditionsEnabled()) {
        AdManager.log { logUserConditionsStart() }
        val data = AdManager.baseDto
        // Takes the "start" adapters but keeps only the ad units whose condition holds. Adapters
        // left with no such unit are dropped, so this list can be empty even when "start" adapters
        // exist.
        val list = data?.adapters
            ?.filter { it.enable && it.label == "start" }
            ?.mapNotNull { adapter ->
                adapter.withMatchingUnits()
            }
            ?.sortedWith(ShowPriorityDescComparatorE())

        if (!list.isNullOrEmpty()) {
            AdManager.log { logUserConditionsLoadAd() }
            AdManager.loadAds(list, listener)
            return
        }
    }

    AdManager.log { logLoadAdStart() }
    val data = AdManager.baseDto
    // Plain match on the caller's label, with no prefix and no condition check.
    val list = data?.adapters
        ?.filter { it.enable && it.label == label }
        ?.sortedWith(ShowPriorityDescComparatorC())

    if (!list.isNullOrEmpty()) {
        AdManager.log { logLoadAdRunning() }
        AdManager.loadAds(list, listener)
        return
    }

    // Last resort: every enabled "start" adapter, with no condition filter, so units skipped by
    // the user-condition group can still load here.
    val startList = AdManager.baseDto?.adapters
        ?.filter { it.enable && it.label == "start" }
        ?.sortedWith(ShowPriorityDescComparatorD())
    if (!startList.isNullOrEmpty()) {
        AdManager.log { logLoadAdRunningAgain() }
        AdManager.loadAds(startList, listener)
        return
    }

    // Reached when every group is empty. Because the listener is an AdLoadDispatcher, this failure
    // also clears the loading flag, as the premium failure does.
    listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
    AdManager.log { logLoadAdNoData() }
}

// Copy of the adapter holding only the ad units whose condition is met, or null if none is.
private suspend fun IKAdapterDto.withMatchingUnits(): IKAdapterDto? {
    // A null adData counts as empty. Each unit's condition is evaluated in order, and
    // evaluateCondition can suspend.
    val matchingUnits = adData.orEmpty().filter { unit ->
        ConditionEvaluator.evaluateCondition(unit.condition)
    }.toMutableList()
    if (matchingUnits.isEmpty()) return null
    // The new list is assigned to the copy, so the adapter held in baseDto keeps its full adData.
    val copy = this.copy()
    copy.adData = matchingUnits
    return copy
}

private fun logUserConditionsStart() = "userConditions start"

private fun logHandleFxStart() = "handleFx start"

private fun logMetaFlowStart() = "metaFlow start"

private fun logMetaFlowLoadAd() = "metaFlow loadAd"

private fun logUserConditionsLoadAd() = "userConditions loadAd"

private fun logLoadAdStart(): String {
    // If baseDto or its adapters is null, the log reads "loadAd start size=null".
    val dataSize = AdManager.baseDto?.adapters?.size
    return "loadAd start size=$dataSize"
}

private fun logHandleFxLoadAd() = "handleFx loadAd"

private fun logLoadAdRunning() = "loadAd running"

private fun logLoadAdRunningAgain() = "loadAd running"

private fun logLoadAdNoData() = "loadAd no data"
