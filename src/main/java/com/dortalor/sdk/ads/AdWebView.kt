package com.dortalor.sdk.ads

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback

/**
 * The web view that shows a DISPLAY house ad's HTML; the screen that shows it sets its listeners. Written from its
 * callers.
 */
class AdWebView(context: Context) : WebView(context) {
    var adListener: DortaLorAdFullScreenCallback? = null

    var webViewListener: WebViewClient? = null
        set(value) {
            field = value
            if (value != null) webViewClient = value
        }

    fun loadContent(html: String) = loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
}
