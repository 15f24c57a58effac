package com.lordedor.office;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Optional per-build listener of the viewer screen, named by the string resource
 * build_config_activity_listener and created by reflection.
 */
public interface IHncActivityListener {
    void setActivity(Activity activity);

    void setContentView(View view);

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

    /** True when the listener consumed the key event. */
    boolean dispatchKeyEvent(KeyEvent event);
}
