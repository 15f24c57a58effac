package com.dravetec.pdf.editor;

import android.content.res.Configuration;

import com.sysafen.pdf.nomanland.reader.base.BaseActivity;
import com.sysafen.pdf.nomanland.reader.extension.ShowInterAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An activity that shows one document in an NUIDocView and passes its lifecycle, back and configuration
 * changes on to it.
 */
public class NUIActivity extends BaseActivity {
    protected NUIDocView mDocView;
    /** Whether leaving shows the exit interstitial. */
    public Boolean shouldShowExitAd = true;

    /** Runs done once the interstitial for the placement has closed or failed to show. */
    public void showInterAds(String placement, Function0<Unit> done) {
        showInterAds(placement, new ShowInterAdListener(done, 1));
    }

    /** The document has loaded. */
    public void onDocLoaded() {
    }

    /** The document view is done: leave. */
    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (mDocView != null) {
            mDocView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        if (mDocView != null) mDocView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDocView != null) mDocView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mDocView != null) mDocView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDocView != null) mDocView.onConfigurationChanged2(newConfig);
    }
}
