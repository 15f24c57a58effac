/*
 * Acts as a Consumer with two bodies, chosen by classId. Id 0 receives a DiRegistry and fills it
 * with DiLocationAware's services, and createRegistry uses it for that. Any other id treats the
 * object as a video player listener and signals a pause.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerPresenter;

public final class DiLocationAware$$ExternalSyntheticLambda6 implements Consumer {
    // Selects which of the shared lambda bodies runs in accept().
    public final int classId;

    public DiLocationAware$$ExternalSyntheticLambda6(final int classId) {
        this.classId = classId;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.classId) {
            case 0:
                DiLocationAware.$r8$lambda$e6Tsx_Gzqy9grsD_peJY2x9biE4((DiRegistry) obj);
                return;
            // obj is cast here, so an argument that is not a VideoPlayerPresenter.Listener fails
            // with ClassCastException.
            default:
                ((VideoPlayerPresenter.Listener) obj).onVideoPaused();
                return;
        }
    }
}
