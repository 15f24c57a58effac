// Stand-in for Google Mobile Ads (play-services-ads, not served): an ad request and the network's load answer.
// No network is reached: every load ends in onAdFailedToLoad with ERROR_CODE_NO_FILL, posted on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String MOBILE_ADS_DOMAIN = "com.google.android.gms.ads";

    /** The ad unit ids that full-screen loads asked the stand-in network for, in order (the network's request log). */
    public static final List<String> requestedAdUnitIds = Collections.synchronizedList(new ArrayList<>());

    protected AdRequest() {
    }

    /** The answer of the stand-in network to every load: no fill. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", MOBILE_ADS_DOMAIN);
    }

    /** Runs the failure callback of a load the way the real SDK does: later, on the main thread. */
    public static void answerNoFill(AdLoadCallback<?> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(noFill()));
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
