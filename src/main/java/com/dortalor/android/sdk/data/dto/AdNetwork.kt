package com.dortalor.android.sdk.data.dto

/** The ad networks the SDK loads from, by the name the remote config gives them. */
enum class AdNetwork(val value: String) {
    AD_MOB("admob"),
    AD_MANAGER("ad_manager"),
    AD_MAX("max");

    companion object {
        fun fromValue(value: String?): AdNetwork? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) }
    }
}
