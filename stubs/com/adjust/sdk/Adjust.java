// Stand-in for the Adjust SDK (com.adjust.sdk, attribution service): nothing leaves the device. Tracked events are
// written to the log under the tag "Adjust" (as the SDK's own verbose log does).
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        if (event == null) return;
        Log.i("Adjust", "Event tracked: " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (adRevenue == null) return;
        Log.i("Adjust", "Ad revenue tracked: " + adRevenue);
    }

    /** No verification server is reached: the answer is "not_verified". */
    public static void verifyAndTrackPlayStorePurchase(AdjustEvent event, OnPurchaseVerificationFinishedListener listener) {
        if (listener != null) listener.onVerificationFinished(new AdjustPurchaseVerificationResult("not_verified"));
    }

    /** Nothing is sent: no attribution, adid or session ever comes back. */
    public static void initSdk(AdjustConfig config) {
        if (config == null) return;
        Log.i("Adjust", "Adjust started (no server): " + config);
    }

    /** The adid comes from Adjust's server, which is not reached: the answer is null. */
    public static void getAdid(OnAdidReadListener listener) {
        if (listener != null) listener.onAdidRead(null);
    }

    /** The Google advertising id comes from Play services, which the device lacks: the answer is null. */
    public static void getGoogleAdId(android.content.Context context, OnGoogleAdIdReadListener listener) {
        if (listener != null) listener.onGoogleAdIdRead(null);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
