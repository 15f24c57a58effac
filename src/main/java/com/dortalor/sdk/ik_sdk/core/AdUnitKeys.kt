package com.dortalor.sdk.ik_sdk.core

/** The SDK's fixed keys and switches that its analytics read. */
object AdUnitKeys {
    /** The paid-impression event, and the "all" event that is always sent beside it. */
    const val AD_REVENUE_EVENT_FALLBACK = "paid_ad_impression"
    const val AD_REVENUE_EVENT_SECONDARY = "paid_ad_impression_all"

    /** FCM tracking events ("ik_feature_fcm_track", "ik_sdk_f_token") are sent only when this is on. */
    @Volatile
    var fcmTrackingDisabled = false

    /** The app's key at the SDK's server, sent with each purchase upload; the app sets it (empty until then). */
    @Volatile
    var appKey = ""
}
