package com.dravetec.pdf.editor;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the document SDK's own screens (the path chooser). */
public class BaseActivity extends AppCompatActivity {
    /** The SDK screen in front (RestartAppRunnable starts the launch intent from it). */
    public static Activity mCurrentActivity;

    @Override
    protected void onResume() {
        super.onResume();
        mCurrentActivity = this;
    }
}
