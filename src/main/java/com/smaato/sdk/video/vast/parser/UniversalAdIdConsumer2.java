/*
 * Bundles two one-argument actions behind one Consumer, picked by the case number fixed at
 * construction. Case 0 stores the argument as a UniversalAdId builder's text value, and any other
 * number tells the captured EventListener that the given RewardedInterstitialAd's time to live has
 * expired.
 */
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.video.vast.model.UniversalAdId;

/** Shared consumer; classId selects which action is applied to the captured object. */
public final class UniversalAdIdConsumer2 implements Consumer {
    public final int classId;
    public final Object captured;

    public UniversalAdIdConsumer2(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.classId;
        Object captured = this.captured;
        switch (i) {
            case 0:
                UniversalAdId.Builder builder = (UniversalAdId.Builder) captured;
                builder.setValue((String) obj);
                return;
            // Reached for every classId except 0.
            default:
                EventListener eventListener = (EventListener) captured;
                eventListener.onAdTTLExpired((RewardedInterstitialAd) obj);
                return;
        }
    }
}
