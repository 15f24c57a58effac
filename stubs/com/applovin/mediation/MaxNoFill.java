// Stand-in for AppLovin MAX (not served): the no-fill error every MAX load ends in, posted on the main thread.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class MaxNoFill implements MaxError {
    public static final MaxNoFill INSTANCE = new MaxNoFill();

    private MaxNoFill() {
    }

    public int getCode() {
        return 204;
    }

    public String getMessage() {
        return "No Fill";
    }

    /** Tells the listener that the unit did not fill. */
    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
