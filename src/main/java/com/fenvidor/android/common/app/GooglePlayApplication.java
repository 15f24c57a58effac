/*
 * Creates the license manager this application uses, built from the application itself, and
 * releases it in onTerminate after the parent's cleanup.
 */
package com.fenvidor.android.common.app;

import com.fenvidor.android.common.license.LicenseManager;
import com.fenvidor.android.common.license.PlayStoreLicenseManager;

public class GooglePlayApplication extends HWPApp {
	public final LicenseManager createLicense() {
        return new PlayStoreLicenseManager(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        getLicenseManager().release();
    }
}
