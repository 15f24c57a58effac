/*
 * A Consumer that runs one of three actions on the captured f$0, chosen by id: a lifecycle pause
 * notice, an impression event for the BannerView passed in, or setting a Wrapper builder's tag URI
 * from the string passed in.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Wrapper;

public final class LifecycleAdapter$$ExternalSyntheticLambda3 implements Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public LifecycleAdapter$$ExternalSyntheticLambda3(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                ((Lifecycle.Observer) obj).onPause((LifecycleAdapter) this.f$0);
                return;
            // Here the argument is the BannerView and f$0 is its listener, the reverse of case 0,
            // where the argument is the observer.
            case 1:
                ((BannerView.EventListener) this.f$0).onAdImpression((BannerView) obj);
                return;
            default:
                ((Wrapper.Builder) this.f$0).setVastAdTagUri((String) obj);
                return;
        }
    }
}
