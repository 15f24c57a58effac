package com.fenvidor.android.common.license;

/**
 * The application's licence check (HWPApp.getLicenseManager): checkLicense answers through the given
 * checker; release ends the check when the application goes.
 */
public interface LicenseManager {
    void checkLicense(LicenseChecker checker);

    void release();
}
