/*
 * Counts page loads in a WebView and, once a load settles with no redirects pending, sends the
 * ad-open event a single time. The once-only flag and the payload live on the owning activity, so
 * loads in that activity share them.
 */
package com.tp.adx.sdk.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tp.adx.sdk.event.InnerSendEventMessage;

public final class AdWebViewClient extends WebViewClient {
    /**
     * Starts at 0 and goes up for each overridden navigation. Example: start sets 1, a redirect
     * raises it to 2, the first finish drops it to 1, and the next start keeps it at 1.
     */
    public int pendingLoads = 0;
    public final InnerWebViewActivity activity;
    public final String requestId;
    public final String pid;

    public AdWebViewClient(InnerWebViewActivity activity, String requestId, String pid) {
        this.activity = activity;
        this.requestId = requestId;
        this.pid = pid;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Max rather than increment, so a start that follows a counted redirect is not counted
        // twice.
        pendingLoads = Math.max(pendingLoads, 1);
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        // Fires only on the exact step down to zero.
        if (--pendingLoads == 0) {
            if (activity.openEventSent) { // the open event is sent only once
                return;
            }
            activity.openEventSent = true;
            // The event needs both ids, but the flag is set anyway, so a missing id never retries.
            if (requestId != null && pid != null) {
                InnerSendEventMessage.sendOpenAd(activity.getApplicationContext(),
                        requestId, pid, 1, activity.payloadInfo);
            }

        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        pendingLoads++;
        // Loading is still left to the default behaviour; only the count changes.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
