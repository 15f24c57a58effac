package com.dortalor.sdk.ads

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback

/**
 * One house ad as the server gave it (Data: its content, DISPLAY or VIDEO, price, network) with what the show needs:
 * the unit, the screen, the web view that shows a DISPLAY ad and the listener of the show. Written from its callers.
 */
class AdData(
    @JvmField var adUnitId: String?,
    @JvmField var type: String?,
    @JvmField var content: String?,
    @JvmField var price: Double,
    @JvmField var network: String?,
) {
    @JvmField
    var loadTime: Long = System.currentTimeMillis()

    @JvmField
    var placement: String? = null

    @JvmField
    var webView: AdWebView? = null

    @JvmField
    var eventListener: DortaLorAdFullScreenCallback? = null
}
