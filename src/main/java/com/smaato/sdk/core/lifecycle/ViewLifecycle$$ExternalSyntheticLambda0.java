/*
 * A Consumer that selects one of three actions by id: telling an observer the captured
 * ViewLifecycle was destroyed, telling an interstitial EventListener that the captured
 * InterstitialAd's TTL expired, or handing a VastElementException to the captured presenter's
 * onError.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class ViewLifecycle$$ExternalSyntheticLambda0 implements Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public ViewLifecycle$$ExternalSyntheticLambda0(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                ((Lifecycle.Observer) obj).onDestroy((ViewLifecycle) this.f$0);
                return;
            // In this case the argument is the listener and f$0 is the ad; in the default case f$0
            // is the presenter and the argument is the exception.
            case 1:
                InterstitialAd interstitialAd = (InterstitialAd) this.f$0;
                ((EventListener) obj).onAdTTLExpired(interstitialAd);
                return;
            default:
                ((VastElementPresenterImpl) this.f$0).onError((VastElementException) obj);
                return;
        }
    }
}
