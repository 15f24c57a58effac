// Stand-in for Firebase Analytics (not served): nothing leaves the device. Each logged event is written to the
// log under the tag "FA" in the form the real SDK uses in its debug log ("Logging event: name=..., params=...").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: name=" + name + ", params=" + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i("FA", "Setting user property: " + name + ", " + value);
    }
}
