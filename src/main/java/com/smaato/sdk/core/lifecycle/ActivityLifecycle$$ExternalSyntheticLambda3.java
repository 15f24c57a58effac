/*
 * Id-switched Consumer with four actions: delivering onDestroy for the captured ActivityLifecycle,
 * feeding the captured String into a passed Consumer, setting a file size on a captured MediaFile
 * builder, or forwarding a volume-change listener to a SystemMediaPlayer helper.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

// Shared consumer whose behaviour is selected by the id passed at construction.
public final class ActivityLifecycle$$ExternalSyntheticLambda3 implements Consumer {
    public final int lambdaId;
    public final Object captured;

    public ActivityLifecycle$$ExternalSyntheticLambda3(Object captured, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
    }

    public final void accept(Object argument) {
        int id = this.lambdaId;
        Object target = this.captured;
        switch (id) {
            case 0:
                ((Lifecycle.Observer) argument).onDestroy((ActivityLifecycle) target);
                return;
            case 1:
                // Case 1 swaps the usual roles: the argument is the callback and the captured
                // String is the value it receives.
                Consumer consumer = (Consumer) argument;
                consumer.accept((String) target);
                return;
            case 2:
                ((MediaFile.Builder) target).setFileSize((Integer) argument);
                return;
            default:
                SystemMediaPlayer.$r8$lambda$_ENQgBdDnvG7g6iobWDvBSLPvZE((SystemMediaPlayer) target, (VideoPlayer.OnVolumeChangeListener) argument);
                return;
        }
    }
}
