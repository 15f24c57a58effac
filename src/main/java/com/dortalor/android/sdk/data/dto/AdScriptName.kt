/*
 * Builds underscore-joined keys for ad loads and shows. Each key starts with a source that is read
 * from the FCM feature flag at the moment of the call, so the same arguments can give different
 * keys over time.
 */
package com.dortalor.android.sdk.data.dto

import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import com.dortalor.sdk.ik_sdk.load.LoadOrder

object AdScriptName {
    enum class Flow(val value: String) {
        START("start"),
        IN_APP("inapp");
        companion object {
            /**
             * Null or unknown text falls back to IN_APP, so "foo" gives IN_APP and only "start"
             * gives START.
             */
            fun from(value: String?): Flow =
                entries.firstOrNull { it.value == value } ?: IN_APP
        }
    }
    enum class Source(val value: String) {
        DEFAULT("default"),
        FCM("fcm"),
    }

    private const val DEFAULT_AD_PRIORITY: Int = -1

    enum class AdType(val value: String) {
        NORMAL("normal"),
        BACKUP("backup")
    }

    private fun currentSourceValue(): String {
        return if (FcmFeatureFlag.isEnabled()) {
            Source.FCM.value
        } else {
            Source.DEFAULT.value
        }
    }

    fun getLoadValue(
        loadMode: LoadOrder,
        adType: AdType,
        flow: Flow,
    ): String {
        val sourceValue = currentSourceValue()
        // With the flag off, a backup ad in the start flow gives "default_<load order
        // value>_backup_start".
        return "${sourceValue}_${loadMode.value}_${adType.value}_${flow.value}"
    }

    fun getShowValue(
        adPriority: Int = DEFAULT_AD_PRIORITY,
    ): String {
        val sourceValue = currentSourceValue()
        // With no argument and the flag on, this returns "fcm_-1".
        return "${sourceValue}_$adPriority"
    }
}
