/*
 * Applies a JSON configuration by starting many setting handlers as concurrent child coroutines,
 * writing two values straight to storage in between, then awaiting every handler before logging
 * completion. Layout, waterfall and mediation parsing run on Dispatchers.Default, and both direct
 * storage writes run on Dispatchers.IO. Failures in the two direct writes are swallowed by
 * runCatching, but exceptions from the handlers are not caught here.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.io.SetBooleanAsync
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ConfigLoader(private val config: JSONObject?) {

    /**
     * As an extension on CoroutineScope, each async becomes a child of the caller's scope, and
     * load returns only after all of them finish.
     */
    suspend fun CoroutineScope.load() {

        val appSettings = async { applyAppSettings(config) }
        val adUnitSettings = async { applyAdUnitSettings(config) }
        val formatSettings = async { applyFormatSettings(config) }
        val placementSettings = async { applyPlacementSettings(config) }
        val frequencySettings = async { applyFrequencySettings(config) }
        val timeoutSettings = async { applyTimeoutSettings(config) }
        val baseSettings = async { applyBaseSettings(config) }
        val screenSettings = async { applyScreenSettings(config) }
        val reloadSettings = async { applyReloadSettings(config) }
        val networkSettings = async { applyNetworkSettings(config) }
        val trackingSettings = async { applyTrackingSettings(config) }
        val displaySettings = async { applyDisplaySettings(config) }
        val userSettings = async { applyUserSettings(config) }
        val layoutSettings = async(Dispatchers.Default) { parseLayoutSettings(config) }
        val featureSettings = async { applyFeatureSettings(config) }

        // A missing or invalid value is ignored
        runCatching {
            // getBoolean throws on a missing or non-boolean key, so nothing is written in that
            // case; false is stored only when config itself is null.
            val enabled = config?.getBoolean("enable_loadingNCL") ?: false
            withContext(Dispatchers.IO) { SetBooleanAsync("enable_loadingNCL", enabled) }
        }

        val waterfallSettings = async(Dispatchers.Default) { parseWaterfallSettings(config) }
        val mediationSettings = async(Dispatchers.Default) { parseMediationSettings(config) }

        // The XML read from "max_mediation_config" is stored under "aws_mediation_config"
        runCatching {
            // With a null config the string is empty and nothing is stored, while a missing key
            // throws and skips the log too.
            val xmlConfig = config?.getString("max_mediation_config") ?: ""
            SdkLogger.logDebug("getDefaultXml") { describeConfigMap(xmlConfig) }
            // A blank XML string leaves any previously stored value untouched.
            if (xmlConfig.isNotBlank()) {
                withContext(Dispatchers.IO) { SetStringAsync("aws_mediation_config", xmlConfig) }
            }
        }

        val limitSettings = async { applyLimitSettings(config) }
        val preloadSettings = async { applyPreloadSettings(config) }
        val cacheSettings = async { applyCacheSettings(config) }

        // Every handler is already running, so this await order only decides which exception
        // surfaces first.
        baseSettings.await()
        layoutSettings.await()
        waterfallSettings.await()
        mediationSettings.await()
        appSettings.await()
        adUnitSettings.await()
        formatSettings.await()
        frequencySettings.await()
        timeoutSettings.await()
        screenSettings.await()
        reloadSettings.await()
        trackingSettings.await()
        networkSettings.await()
        displaySettings.await()
        userSettings.await()
        featureSettings.await()
        limitSettings.await()
        preloadSettings.await()
        cacheSettings.await()
        placementSettings.await()

        SdkLogger.logDebug("getDefaultXml") { label }
    }

    /**
     * Only whether the XML is non-empty reaches the log, never its content.
     */
    private fun describeConfigMap(s: String): String = "configMap=${s.isNotEmpty().fillLabel()}"

    private val label: String
        get() = "on dome"
}
