package com.fenvidor.android.common.app;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base Application of the office viewers. The static context is set before any viewer class reads
 * it (ImageManager, TFDirectRenderer, StorageFileUtils).
 */
public class HWPApp extends Application {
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
