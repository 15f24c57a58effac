/*
 * Asks Android to stop the cache service by its action name and ignores any exception from
 * stopService.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.Intent;

import com.tf.base.DebugLog;

public final class CacheServiceController
{
    public static void stopCacheService(final Context context) {
        final Intent intent = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
        // When debug logging is off, the intent is bound to this app's package, so only its own
        // service matches.
        if (!DebugLog.isDebugEnabled()) {
            intent.setPackage(context.getPackageName());
        }
        try {
            context.stopService(intent);
        }
        catch (Exception ex) {}
    }
}
