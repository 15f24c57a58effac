/*
 * Starts InnerWebViewActivity under Robolectric with an intent carrying the URL, request id and
 * pid extras. It then checks that the WebView loads the URL, when openEventSent turns true as the
 * page client reports loads, that back finishes the screen, and that a null URL finishes it at
 * once. The controller is closed after each test.
 */
package com.tp.adx.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.sysafen.pdf.nomanland.reader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ad's landing page, opened by its intent. */
@RunWith(RobolectricTestRunner.class)
public class InnerWebViewActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private ActivityController<InnerWebViewActivity> screen;

    @After
    public void close() {
        if (screen != null) screen.close();
    }

    private InnerWebViewActivity start(String url) {
        Intent intent = new Intent(context, InnerWebViewActivity.class)
                .putExtra("inner_adx_url", url)
                .putExtra("inner_adx_request_id", "request-1")
                .putExtra("inner_adx_pid", "placement-1");
        screen = Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void loadsTheUrlAndSendsTheOpenEventOnceTheFirstPageHasLoaded() {
        InnerWebViewActivity activity = start("https://landing.example/offer");
        WebView web = activity.findViewById(R.id.tp_inner_activity_webview);
        assertEquals("https://landing.example/offer", shadowOf(web).getLastLoadedUrl());

        AdWebViewClient client = (AdWebViewClient) shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://landing.example/offer", null);
        client.shouldOverrideUrlLoading(web, "https://landing.example/next");
        // Finishing the first URL after a load of another URL was intercepted leaves openEventSent
        // false; only the finish of that other URL sets it.
        client.onPageFinished(web, "https://landing.example/offer");
        assertFalse(activity.openEventSent);
        client.onPageFinished(web, "https://landing.example/next");
        assertTrue(activity.openEventSent);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUrlTheScreenCloses() {
        // A null URL still goes in as the extra, and setup alone leaves the activity finishing.
        InnerWebViewActivity activity = start(null);
        assertTrue(activity.isFinishing());
    }
}
