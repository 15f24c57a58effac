/*
 * Lists ad source kinds, each mapped to the string key held in its value property.
 */
package com.meltato.android.sdk.model.dto

enum class AdsName(var value: String) {
    AD_MOB("ads_mob"),
    AD_MAX("ads_max"),
    AD_MANAGER("ads_manager"),
    ADMOB_MEDIATION("admob_mediation"),
    ADMOB_FLR("admob_flr"),
    ADMANAGER_MEDIATION("admanager_mediation"),
    ADMANAGER_FLR("ADMANAGER_FLR"),
    AD_IRON("ads_iron")
}
