package com.fenvidor.android.common.app;

import android.app.Activity;
import android.os.Bundle;

import com.fenvidor.android.sdk.TFSDKConfig;

/**
 * Base of the office screens. Subclasses put their start-up in onCreateBeWraped, which onCreate
 * runs after the platform set-up.
 */
public abstract class LordedorActivity extends Activity {
    /** SDK options of the running document screen; ActionFrameWorkActivity.onCreate sets both from the launch intent. */
    public static TFSDKConfig mSdkConfig = new TFSDKConfig();
    public static boolean mSDKMode = false;
    /** Request code of the screens' storage permission check. */
    public static final int REQUEST_CODE_CHECK_PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBeWraped(savedInstanceState);
    }

    public void onCreateBeWraped(Bundle savedInstanceState) {
    }
}
