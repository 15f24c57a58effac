package com.fenvidor.android.common.app;

import android.content.Context;

import com.dortalor.android.sdk.IKBaseApplication;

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

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }

    /**
     * Providers whose PendingIntents TFActivity schedules after each user interaction.
     */
    public Iterator<IdleIntentProvider> getIdleProviders() {
        return idleProviders.iterator();
    }
}
