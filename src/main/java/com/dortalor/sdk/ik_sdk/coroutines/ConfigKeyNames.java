/*
 * Two fixed read-only lists of configuration key strings: dataKeys names SDK and product data
 * entries and feature flags, and exitKeys names exit-related keys.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ConfigKeyNames {
    /**
     * listOf returns a read-only list that keeps the order written here, so index-based lookups
     * depend on this sequence.
     */
    public static final List dataKeys = CollectionsKt.listOf(new String[]{"sdk_data_inter", "sdk_data_banner", "sdk_data_native", "sdk_data_reward", "sdk_data_open", "prod_data_inter", "prod_data_widget", "prod_data_reward", "prod_data_open", "sdk_data_ncl", "enable_loadingNCL", "other_pur_id", "other_sub_id", "cache_config", "sdk_data_first_config", "purchase_user_ignore", "update_app_config", "max_mediation_config", "key_cmp_request_enable", "sdk_data_bn_cl", "sdk_data_bn_cl_custom", "sdk_data_default_config", "sdk_data_banner_inline", "sdk_data_nt_fs", "sdk_data_adi", "enable_loadingNCL", "sdk_data_reward_inter", "prod_data_hp5", "prod_data_threshold_config"});
    public static final List exitKeys = CollectionsKt.listOf(new String[]{"exit", "exit_app", "back_app", "exit_dialog"});
}
