package com.dortalor.android.sdk.listener.keep

/** The app's source of its in-app product ids, which the SDK's purchase-history cache may hold. */
interface SDKIAPProductIDProvider
