package com.dortalor.sdk.ik_sdk.config

import org.json.JSONObject

/*
 * The sections of the remote-config defaults that ConfigLoader applies: each stores its part of the config table
 * (the ad units per format, the ads per screen, the other and cache configs) through the loader of that part.
 * A missing or unreadable key stores nothing for its part; the loaders report that in their Result.
 */

/** The app's first ad (sdk_data_first_config). */
internal suspend fun applyAppSettings(config: JSONObject?) = SdkFirstAdLoader(config).load()

/** The interstitial ad units (sdk_data_inter). */
internal suspend fun applyAdUnitSettings(config: JSONObject?) = SdkInterLoader(config).load()

/** The app-open ad units (sdk_data_open). */
internal suspend fun applyFormatSettings(config: JSONObject?) = OpenDataLoader(config).load()

/** The app-open ads per screen (prod_data_open). */
internal suspend fun applyPlacementSettings(config: JSONObject?) = ProdOpenConfigLoader(config).load()

/** The interstitials per screen, by user type (prod_data_inter). */
internal suspend fun applyFrequencySettings(config: JSONObject?) = loadInterConfig(config)

/** The custom native screens with their close time-outs (sdk_data_ncl). */
internal suspend fun applyTimeoutSettings(config: JSONObject?) = NclConfigLoader(config).load()

/** The banner ad units (sdk_data_banner). */
internal suspend fun applyBaseSettings(config: JSONObject?) = BannerLoader(config).load()

/** The widget ads per screen (prod_data_widget). */
internal suspend fun applyScreenSettings(config: JSONObject?) = ProdWidgetLoader(config).load()

/** The rewarded ads per screen (prod_data_reward). */
internal suspend fun applyReloadSettings(config: JSONObject?) = RewardConfigLoader(config).load()

/** The inline banner ad units (sdk_data_banner_inline). */
internal suspend fun applyNetworkSettings(config: JSONObject?) = SdkBannerInlineLoader(config).load()

/** The audio-icon ad units (sdk_data_adi). */
internal suspend fun applyTrackingSettings(config: JSONObject?) = AudioIconLoader(config).load()

/** The full-screen native ad units (sdk_data_nt_fs). */
internal suspend fun applyDisplaySettings(config: JSONObject?) = NativeFullScreenDataLoader(config).load()

/** The rewarded ad units (sdk_data_reward). */
internal suspend fun applyUserSettings(config: JSONObject?) = RewardDataLoader(config).load()

/** The native ad units (sdk_data_native). */
internal suspend fun parseLayoutSettings(config: JSONObject?) = SdkNativeLoader(config).load()

/** The H5 interstitials per screen (prod_data_hp5). */
internal suspend fun applyFeatureSettings(config: JSONObject?) = loadHp5Config(config)

/** The rewarded-interstitial ad units (sdk_data_reward_inter). */
internal suspend fun parseWaterfallSettings(config: JSONObject?) = RewardInterCacheLoader(config).load()

/** The other config: the ad-unit map (other_config_data). */
internal suspend fun parseMediationSettings(config: JSONObject?) = OtherConfigSaver.saveOtherConfig(config)

/** The cache config with the time it was stored (cache_config). */
internal suspend fun applyCacheSettings(config: JSONObject?) = CacheConfigSaver(config).save()

/** The Adjust revenue threshold (prod_data_threshold_config), as the remote config holds it. */
internal suspend fun applyLimitSettings(config: JSONObject?) = ThresholdConfigLoader().load()

/** Whether the consent form is requested (key_cmp_request_enable), as the remote config holds it. */
internal suspend fun applyPreloadSettings(config: JSONObject?) = CmpConfigLoader().load()
