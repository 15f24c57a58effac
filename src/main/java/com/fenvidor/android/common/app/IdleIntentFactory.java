/*
 * Builds the broadcast PendingIntent that carries the fixed idle action name, using the
 * application as its Context.
 */
package com.fenvidor.android.common.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class IdleIntentFactory implements IdleIntentProvider {

    private Context context;
    final HWPApp application;

    public IdleIntentFactory(HWPApp application) {
     this.application = application;
     this.context = application;
    }

    @Override
    public final PendingIntent createPendingIntent() {
     // With request code 0 and a fixed action, repeated calls describe the same PendingIntent
     // under Android's intent matching.
     return PendingIntent.getBroadcast(this.context, 0, new Intent(getActionName()), 134217728);
    }

    @Override
    public final String getActionName() {
     return "com.fenvidor.android.idle";
    }
}
