package com.sysafen.pdf.nomanland.reader.ads

/**
 * Callback object the host hands to the ads SDK. classId picks its role:
 * 26 = the app-open/resume ad callback set by MyApp, through which the SDK reaches the
 * application (mProvider) to cover the current activity while the ad shows.
 */
class AppOpenCallbackAdapter(val mProvider: Any, val classId: Int)
