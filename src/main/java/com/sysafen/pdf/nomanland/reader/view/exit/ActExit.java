/*
 * Shows a thank-you screen that closes itself after 1.5 seconds and paints the status bar white.
 * The screen view is logged under the tag "act_exit" before the superclass setup runs.
 */
package com.sysafen.pdf.nomanland.reader.view.exit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.BaseActivity;
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom;

public final class ActExit extends BaseActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TrackingCustom.INSTANCE.trackingInitScreen(this, "act_exit");
        super.onCreate(savedInstanceState);
        // The finish call is posted to the main looper before the layout is set, and it runs on
        // the UI thread 1500 ms later. Nothing shown here cancels it.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, 1500L);
        setContentView(R.layout.activity_thank_you);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
    }
}
