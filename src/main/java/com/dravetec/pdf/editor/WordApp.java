package com.dravetec.pdf.editor;

import android.content.Context;

import com.fenvidor.android.common.app.HWPApp;

/**
 * Application base of the host's MyApp. The office and editor R classes look their ids up by name
 * through {@link #context} (com.lordedor.BGFind), so it is set in attachBaseContext, before any of
 * them loads.
 */
public class WordApp extends HWPApp {
    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = base;
    }

    /** Prepares the HWP viewer's application state; MyApp.onCreate calls it before anything else. */
    public void initHWP() {
        context = getApplicationContext();
    }
}
