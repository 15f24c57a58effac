/*
 * A Consumer whose action is chosen by the int passed to the constructor. With 0 it registers the
 * web view factories into a DiRegistry, with 1 it removes a BannerView's child views, and with 2
 * it calls onUnmute on a VastVideoPlayer.EventListener. Any other value runs the argument as a
 * Runnable.
 */
package com.smaato.sdk.core.webview;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final /* synthetic */ class DiWebViewLayer$$ExternalSyntheticLambda0 implements Consumer {

    public final /* synthetic */ int classId;

    public /* synthetic */ DiWebViewLayer$$ExternalSyntheticLambda0(int i) {
        classId = i;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must have the type that the chosen case casts to, or the cast throws
        // ClassCastException; for example, id 3 given a BannerView fails.
        switch (this.classId) {
            case 0:
                DiWebViewLayer.registerWebViewFactories((DiRegistry) obj);
                return;
            case 1:
                ((BannerView) obj).removeAllViews();
                return;
            case 2:
                ((VastVideoPlayer.EventListener) obj).onUnmute();
                return;
            default:
                ((Runnable) obj).run();
                return;
        }
    }
}
