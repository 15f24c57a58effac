package com.dortalor.sdk.ik_sdk.storage

/** What the revenue tracking reads of the user's place: the region code once it is resolved (null before). */
object RevenueCallbacks {
    @Volatile
    var currentCountry: String? = null
}
