package com.fenvidor.android.common.app;

import android.content.Context;

import com.dortalor.android.sdk.IKBaseApplication;
import com.fenvidor.android.common.license.LicenseManager;
import com.fenvidor.android.common.license.PlayStoreLicenseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base Application of the office viewers, on the ads SDK's base so that the SDK starts with the app. The static context is set before any viewer class reads
 * it (ImageManager, TFDirectRenderer, StorageFileUtils).
 */
public class HWPApp extends IKBaseApplication {
    public static Context applicationContext;

    private final List<IdleIntentProvider> idleProviders = new ArrayList<IdleIntentProvider>();
    private LicenseManager licenseManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        idleProviders.add(new IdleIntentFactory(this));
    }

    /**
     * Providers whose PendingIntents TFActivity schedules after each user interaction.
     */
    public Iterator<IdleIntentProvider> getIdleProviders() {
        return idleProviders.iterator();
    }

    /**
     * The application's licence check, made by createLicense on first use.
     */
    public LicenseManager getLicenseManager() {
        if (licenseManager == null) {
            licenseManager = createLicense();
        }
        return licenseManager;
    }

    /**
     * The app is published on the Play store (its billing and review are Play's), so Play licensing checks its licence.
     */
    public LicenseManager createLicense() {
        return new PlayStoreLicenseManager(this);
    }
}
