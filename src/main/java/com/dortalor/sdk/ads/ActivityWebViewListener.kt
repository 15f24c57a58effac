package com.dortalor.sdk.ads

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity

/**
 * The house-ad screen's web client: a tapped link opens outside the app, a page that fails to load fails the show.
 * Written from its callers.
 */
class ActivityWebViewListener(private val activity: DortaLorAdActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        AdLogger.log("click ${request.url}")
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))) }
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) (view as? AdWebView)?.adListener?.onAdFailedToShow(DortaLorAdError.AD_VIEW_INVALID)
    }
}
