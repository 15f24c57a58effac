package com.fenvidor.android.common.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the office screens. Subclasses put their start-up in onCreateBeWraped, which onCreate
 * runs after the platform set-up.
 */
public abstract class LordedorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBeWraped(savedInstanceState);
    }

    public void onCreateBeWraped(Bundle savedInstanceState) {
    }
}
