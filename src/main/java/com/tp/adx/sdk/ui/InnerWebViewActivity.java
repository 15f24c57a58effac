/*
 * Shows an ad landing page full screen in a WebView. The URL, request id, pid and payload come
 * from the intent extras. The settings enable JavaScript, DOM storage and media autoplay. An
 * AdWebViewClient is attached to report when the page has opened, and it reads payloadInfo and
 * flips openEventSent on this activity. Back steps through the WebView history before closing.
 */
package com.tp.adx.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.adx.sdk.util.ResourceUtils;
import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.lang.reflect.Method;

public class InnerWebViewActivity extends Activity {
    /**
     * Stays null when the extra is absent or could not be read; passed as-is with the open event.
     */
    public TPPayloadInfo payloadInfo;
    /**
     * Shared with AdWebViewClient so the open event goes out at most once for this activity.
     */
    public boolean openEventSent = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must precede setContentView, as the platform rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutIdByName(this, "tp_activity_inner_web_view"));
        String pid = null;
        Intent intent = getIntent();
        String url = null;
        String requestId = null;
        // The extras are read in order, so a failure reading the payload still leaves the URL and
        // ids already set.
        try {
            if (intent != null) {
                url = intent.getStringExtra("inner_adx_url");
                requestId = intent.getStringExtra("inner_adx_request_id");
                pid = intent.getStringExtra("inner_adx_pid");
                payloadInfo = (TPPayloadInfo) intent.getSerializableExtra("inner_adx_tp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InnerLog.v("onCreate url:" + url + " requestId:" + requestId + " pid:" + pid);
        if (url == null) {
            finish();
        }
        // The WebView is looked up by resource name and not kept in a field, so onBackPressed
        // repeats this lookup.
        WebView mWebView = findViewById(ResourceUtils.getViewIdByName(this, "tp_inner_activity_webview"));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.requestFocus();
        final WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Application cache is no longer supported from Android 13
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            mWebSettings.setAppCacheEnabled(true);
            // Application cache size and directory
            mWebSettings.setAppCacheMaxSize(1024 * 1024 * 1);
            String app_cache = getCacheDir().getAbsolutePath();
            mWebSettings.setAppCachePath(app_cache);
        }
        mWebSettings.setAllowFileAccess(true);
        //user can zoom in out from webView:
        mWebSettings.setBuiltInZoomControls(true);
        //webView object support to open window.open('xxxx'):
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setDatabaseEnabled(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // remove the extra built-in js interfaces
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        if (PrivacyDataInfo.getInstance().getOSVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a tap.
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Catching Throwable also covers errors such as NoSuchMethodError, which an Exception
        // handler would not catch.
        try {
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (PrivacyDataInfo.getInstance().getOSVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets some insecure content load inside secure pages,
                // following the platform's own rules.
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PrivacyDataInfo.getInstance().getOSVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Called by reflection to hide the on-screen zoom buttons; any failure is ignored
                // silently.
                Method methodSetDisplayZoomControls = WebSettings.class.getDeclaredMethod("setDisplayZoomControls", boolean.class);
                methodSetDisplayZoomControls.setAccessible(true);
                methodSetDisplayZoomControls.invoke(mWebSettings, false);
            } catch (Exception e) {
            }
        }
        mWebView.loadUrl(url);
        // Attached after loadUrl is called; only this client sends the open event.
        mWebView.setWebViewClient(new AdWebViewClient(this, requestId, pid));
    }

    @Override
    public final void onBackPressed() {
        InnerLog.v("onBackPressed");
        WebView mWebView = findViewById(ResourceUtils.getViewIdByName(this, "tp_inner_activity_webview"));
        // Walks back through page history first and closes the activity only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

}
