// Stand-in for AppLovin MAX (not served): the no-fill error every MAX load ends in, posted on the main thread.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MaxNoFill implements MaxError {
    public static final MaxNoFill INSTANCE = new MaxNoFill();

    /** The unit ids asked for, in order (tests read and clear it). */
    public static final List<String> requestedAdUnitIds = new CopyOnWriteArrayList<>();

    private MaxNoFill() {
    }

    public int getCode() {
        return 204;
    }

    public String getMessage() {
        return "No Fill";
    }

    /** Notes the request for the unit and tells its listener that it did not fill. */
    public static void post(String adUnitId, Runnable report) {
        requestedAdUnitIds.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(report);
    }
}
