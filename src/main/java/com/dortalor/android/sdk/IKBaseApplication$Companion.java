/*
 * Gives static access to the running IKBaseApplication and its application context by reading the
 * instance field that IKBaseApplication.onCreate assigns.
 */
package com.dortalor.android.sdk;

import android.content.Context;

public final class IKBaseApplication$Companion {

    public final Context context() {
        try {
            IKBaseApplication application = getInstance();
            if (application != null) {
                return application.getApplicationContext();
            }
        } catch (Exception e) {
        }
        // Null is returned before onCreate has stored the instance, or when getApplicationContext
        // throws.
        return null;
    }

    public final synchronized IKBaseApplication getInstance() {
        if (IKBaseApplication.instance == null) {
            return null;
        }
        return IKBaseApplication.instance;
    }
}
