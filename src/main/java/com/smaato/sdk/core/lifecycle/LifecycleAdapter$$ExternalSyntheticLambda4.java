/*
 * A Consumer that by id either tells an observer the captured LifecycleAdapter was created, or
 * passes a Float argument to a setter on the captured builder: pixel ratio for Companion, height
 * for MediaFile.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class LifecycleAdapter$$ExternalSyntheticLambda4 implements Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public LifecycleAdapter$$ExternalSyntheticLambda4(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Every id other than 0 and 1 reaches the MediaFile height case.
        switch (this.$r8$classId) {
            case 0:
                ((Lifecycle.Observer) obj).onCreate((LifecycleAdapter) this.f$0);
                return;
            case 1:
                ((Companion.Builder) this.f$0).setPxRatio((Float) obj);
                return;
            default:
                ((MediaFile.Builder) this.f$0).setHeight((Float) obj);
                return;
        }
    }
}
