/*
 * Supplies an idle PendingIntent together with the action name it broadcasts.
 */
package com.fenvidor.android.common.app;

import android.app.PendingIntent;

public interface IdleIntentProvider {

    PendingIntent createPendingIntent();
    String getActionName();
}
