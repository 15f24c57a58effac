/*
 * Wraps one Play licensing checker, built at construction with a StrictPolicy. checkLicense hands
 * the app's LicenseChecker callback to it, and release ends the checker, so release belongs after
 * the last check.
 */
package com.fenvidor.android.common.license;

import android.content.Context;

import com.google.android.vending.licensing.StrictPolicy;

import com.sysafen.pdf.nomanland.reader.R;

/**
 * Licence check through Play licensing, with the publisher's public key from the resource
 * play_licensing_key.
 */
public class PlayStoreLicenseManager implements LicenseManager {
    private final com.google.android.vending.licensing.LicenseChecker checker;

    public PlayStoreLicenseManager(Context context) {
        checker = new com.google.android.vending.licensing.LicenseChecker(context, new StrictPolicy(),
                context.getString(R.string.play_licensing_key));
    }

    @Override
    public void checkLicense(LicenseChecker licenseChecker) {
        // The answer comes later through allow, dontAllow or applicationError, which
        // LicenseChecker moves to the UI thread.
        checker.checkAccess(licenseChecker);
    }

    @Override
    public void release() {
        checker.onDestroy();
    }
}
