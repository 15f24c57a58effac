package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator
import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker

/**
 * First-load policy:
 * - feature_fcm adapters (gated); else meta_<label> adapters (gated); else "start" adapters whose
 *   ad units pass their conditions (gated); else adapters labelled [loadLabel];
 * - if no label match either, fall back to label "start" adapters.
 */
internal class AdLoadFlow(
    private val callback: AdLoadCallback,
    private val loadLabel: String,
) {

    suspend fun run() {
        // When the check returns false, the load fails with USER_PREMIUM before anything is
        // prepared or loaded.
        if (!PremiumChecker.check()) {
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }

        AdController.prepare()

        if (FcmFeatureFlag.isEnabled()) {
            // feature_fcm branch begins.
            AdController.log { "handleFx start" }
            // Gate: only fan out feature_fcm groups when the dto actually has at least one
            // label == "feature_fcm" adapter.
            val fcmAdapters = AdController.dto?.adapters?.filter {
                // Disabled adapters are excluded in every branch, and a null dto yields null,
                // which counts as empty.
                it.enable && it.label == "feature_fcm"
            }?.sortedWith(FcmPriorityComparator())

            // Each branch returns after loadAds, so at most one adapter group is loaded per run;
            // an empty match falls through to the next branch.
            if (!fcmAdapters.isNullOrEmpty()) {
                AdController.log { "handleFx loadAd" }
                AdController.loadAds(fcmAdapters, callback)
                return
            }
        }

        if (ActivityProvider.isActive()) {
            // metaFlow branch begins.
            AdController.log { "metaFlow start" }
            val metaAdapters = AdController.dto?.adapters?.filter {
                // The label is derived from loadLabel; for example, "home" matches "meta_home".
                it.enable && it.label == "meta_$loadLabel"
            }?.sortedWith(MetaPriorityComparator())

            if (!metaAdapters.isNullOrEmpty()) {
                AdController.log { "metaFlow loadAd" }
                AdController.loadAds(metaAdapters, callback)
                return
            }
        }

        if (AdUnitKeys.isEnabled()) {
            // userConditions branch begins.
            AdController.log { "userConditions start" }
            // New-style: evaluate adData.condition; keep only passing units; drop empty adapters.
            val newStyle =
                AdController.dto?.adapters?.filter { it.enable && it.label == "start" }
                    ?.mapNotNull { adapter ->
                        val copy = adapter.copy()
                        // adData is reassigned only on the copy, so the adapter held in dto keeps
                        // its full unit list. A null adData makes matched null.
                        val matched = copy.adData?.filter {
                            ConditionEvaluator.evaluate(it.condition)
                        }?.toMutableList()
                        // Adapters with no passing units map to null, and mapNotNull drops them.
                        if (!matched.isNullOrEmpty()) {
                            copy.adData = matched
                            copy
                        } else {
                            null
                        }
                    }?.sortedWith(AdapterPriorityComparator())

            if (!newStyle.isNullOrEmpty()) {
                AdController.log { "userConditions loadAd" }
                AdController.loadAds(newStyle, callback)
                return
            }
        }

        // Fall back to the adapters labelled loadLabel; else "start".
        AdController.log { "loadAd start size=${AdController.dto?.adapters?.size}" }
        val oldStyle = AdController.dto?.adapters?.filter {
            it.enable && it.label == loadLabel
        }?.sortedWith(LabelPriorityComparator())

        // A null dto also lands here and falls through to the "start" lookup.
        if (oldStyle.isNullOrEmpty()) {
            val start = AdController.dto?.adapters?.filter {
                it.enable && it.label == "start"
            }?.sortedWith(StartPriorityComparator())

            if (!start.isNullOrEmpty()) {
                // No adapter matches loadLabel; final fallback to "start".
                AdController.log { "loadAd running" }
                AdController.loadAds(start, callback)
                return
            }
            // Fails only when there are no enabled loadLabel or "start" adapters, including when
            // dto is null.
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            AdController.log { "loadAd no data" }
            return
        }

        AdController.log { "loadAd running" }
        AdController.loadAds(oldStyle, callback)
    }

}
