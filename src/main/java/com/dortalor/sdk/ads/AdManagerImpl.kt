/*
 * Fetches a house ad over HTTP on the IO dispatcher and wraps it as AdData. For full-screen
 * formats that are not VIDEO, it also renders the content ahead of time in an AdWebView. show
 * later passes that AdData to DortaLorAdActivity inside the intent extras. The HTTP client and
 * Gson live in the companion object and are shared by every instance, while lastError belongs to
 * each instance.
 */
package com.dortalor.sdk.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dortalor.android.sdk.ads.data.sources.remote.model.DortaLorAdResponse
import com.dortalor.android.sdk.ads.data.sources.remote.model.RemoteDortaLorAd
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.model.DortaLorAdFormat
import com.dortalor.android.sdk.ads.model.DortaLorAdType
import com.dortalor.android.sdk.ads.model.interstital.DortaLorInterstitialAd
import com.dortalor.android.sdk.ads.model.open.DortaLorOpenAd
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

/**
 * Loads house ads from the house-ad server (POST of the unit id, answered by a DortaLorAdResponse) and shows a loaded
 * full-screen one in DortaLorAdActivity. The server's address is a setting: this machine unless the app sets another.
 * An answer without content, or no answer, is no fill. Written from its callers.
 */
class AdManagerImpl {
    /** The last load's error (UNKNOWN while none). */
    var lastError: DortaLorAdError = DortaLorAdError.UNKNOWN

    suspend fun loadAd(context: Context, callback: DortaLorAdLoadCallback<AdData>, format: DortaLorAdFormat, adUnitId: String) {
        AdLogger.log("loadAd ${format.value} $adUnitId")
        // A thrown exception, an unsuccessful reply and a null parse all end up as null here, so
        // every failure is reported as NO_FILL. lastError is written only on failure, so after a
        // success it still holds the previous failure.
        val data = withContext(Dispatchers.IO) { runCatching { request(adUnitId) }.getOrNull() }?.data
        val content = data?.content
        if (data == null || content.isNullOrBlank()) {
            lastError = DortaLorAdError.NO_FILL
            callback.onAdFailedToLoad(DortaLorAdError.NO_FILL)
            return
        }
        // A missing type defaults to DISPLAY and a missing price to 0.0.
        val ad = AdData(adUnitId, data.adType ?: DortaLorAdType.DISPLAY.value, content, data.price ?: 0.0, data.network)
        // Banners and VIDEO ads get no web view. For example, an interstitial of type DISPLAY is
        // loaded into a new AdWebView here, back on the caller's dispatcher after withContext
        // returns.
        if (format != DortaLorAdFormat.BANNER && ad.type != DortaLorAdType.VIDEO.value) {
            ad.webView = AdWebView(context).apply { loadContent(content) }
        }
        callback.onAdLoaded(ad)
    }

    private fun request(adUnitId: String): DortaLorAdResponse? {
        // The request body is the Gson JSON of a RemoteDortaLorAd holding only the unit id.
        val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(RemoteDortaLorAd(adUnitId)))
        val request = Request.Builder().url(baseUrl + "api/v1/ads").post(body).build()
        // use closes the response on every path, including the early null return.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            // A null or empty body makes Gson return null, which loadAd treats as no fill.
            return gson.fromJson(response.body()?.string(), DortaLorAdResponse::class.java)
        }
    }

    fun show(activity: Activity, ad: DortaLorInterstitialAd) = show(activity, ad.fullScreenAd, ad.fullScreenAdCallback)

    fun show(activity: Activity, ad: DortaLorOpenAd) = show(activity, ad.fullScreenAd, ad.fullScreenAdCallback)

    /**
     * A null AdData fails the show at once. Otherwise the callback is attached to the ad, so
     * ActivityAdListener can relay the activity's events to it.
     */
    private fun show(activity: Activity, data: AdData?, callback: DortaLorAdFullScreenCallback?) {
        if (data == null) {
            callback?.onAdFailedToShow(DortaLorAdError.AD_VIEW_INVALID)
            return
        }
        data.eventListener = callback
        // The AdData travels inside a Binder rather than being serialized, so the activity reads
        // back the same object, listener included.
        val extras = Bundle().apply { putBinder("full_screen_ads", AdBinder(data)) }
        activity.startActivity(Intent(activity, DortaLorAdActivity::class.java).putExtras(extras))
    }

    companion object {
        /** The house-ad server's address, a setting. */
        @Volatile
        var baseUrl = "http://127.0.0.1:8080/"

        private val gson = Gson()
        /**
         * The client is created on first use; a connect or read that exceeds 10 seconds throws,
         * and loadAd turns that into NO_FILL.
         */
        private val client by lazy {
            OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
        }
    }
}
